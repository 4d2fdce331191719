/*
 * Turns one answered exercise into a pair of displayable answers, the learner's and the correct
 * one, plus a display style. fromExerciseType maps an ExerciseType to an ExerciseType3 and
 * converts both ExerciseWordModel values to WordModel. It then passes them to fromTrainingType,
 * which sends each training type to one private builder. Each builder decides which word field
 * becomes the title and which the subtitle. Builders that need a chosen word or typed text throw
 * NullInputException when it is null, while pronounce accepts null input and signals it through
 * the style.
 */
package app.core

class AnswerFeedback(
        val userAnswer: Answer,
        val correctAnswer: Answer,
        val style: Style = Style.DEFAULT
) {
    /**
     * One side of the feedback. Answers built from typed or spoken input carry only a title, with
     * no subtitle, transliteration or id.
     */
    class Answer(val title: String,
                 val subTitle: String? = null,
                 val transliteration: String?,
                 val id: Long? = null)

    /**
     * Only pronounce picks NO_SOUND or RETRY; every other builder keeps DEFAULT.
     */
    enum class Style {
        DEFAULT, RETRY, NO_SOUND
    }

    companion object {
        fun fromExerciseType(userAnswer: ExerciseWordModel?,
                             correctAnswer: ExerciseWordModel,
                             exerciseType: ExerciseType,
                             userInput: String?): AnswerFeedback {
            // Both listening choice exercises map to WRITE_LISTENED_WORD, not to a choosing type.
            // EMPTY and DRAWING have no feedback layout and throw.
            val trainingType: ExerciseType3 = when (exerciseType) {
                ExerciseType.CHOICE_OF_THREE_LISTENING,
                ExerciseType.CHOICE_OF_FOUR_LISTENING -> ExerciseType3.WRITE_LISTENED_WORD

                ExerciseType.CHOICE_OF_FOUR_FROM_ENG,
                ExerciseType.CHOICE_OF_TWO-> ExerciseType3.CHOOSE_WORD

                ExerciseType.CHOICE_OF_FOUR_TO_ENG -> ExerciseType3.CHOOSE_TRANSLATION
                ExerciseType.CONSTRUCTOR -> ExerciseType3.WRITE_TRANSLATION
                ExerciseType.SPEAKING -> ExerciseType3.PRONOUNCING
                ExerciseType.EMPTY,
                ExerciseType.DRAWING-> throw IllegalStateException("Can't create MistakeModel for $exerciseType")
            }

            // A null userAnswer stays null here, so for choice types the chosen builder throws
            // NullInputException. Both words get the same constant values for the arguments the
            // builders never read.
            return AnswerFeedback.fromTrainingType(
                userAnswer?.let {WordModel(it.id, 0, it.writing, it.translation, null, it.transliteration, true)},
                WordModel(correctAnswer.id, 0, correctAnswer.writing, correctAnswer.translation, null, correctAnswer.transliteration, true),
                trainingType, userInput)
        }

        fun fromTrainingType(
                userAnswer: WordModel?,
                correctAnswer: WordModel,
                trainingType: ExerciseType3,
                userInput: String?): AnswerFeedback {
            // Any ExerciseType3 value not listed below falls into else and throws
            // IllegalStateException.
            return when (trainingType) {
                ExerciseType3.CHOOSE_WORD -> this.chooseWord(userAnswer, correctAnswer)
                ExerciseType3.CHOOSE_TRANSLATION -> this.chooseTranslation(userAnswer, correctAnswer)
                ExerciseType3.WRITE_TRANSLATION -> this.writeTranslation(userInput, correctAnswer)
                ExerciseType3.WRITE_LISTENED_WORD -> this.writeListenedWord(userAnswer, correctAnswer)
                ExerciseType3.PRONOUNCING -> this.pronounce(userInput, correctAnswer)
                else -> throw IllegalStateException("there is no support for $trainingType type")

            }
        }

        /**
         * Translation-first layout: the translation is the title and the written word is the
         * subtitle, applied the same way to both sides so they line up.
         */
        private fun chooseTranslation(userAnswer: WordModel?, correctAnswer: WordModel): AnswerFeedback = userAnswer
                ?.let {
                    AnswerFeedback(Answer(it.translation,it.writing, it.transliteration, it.id),
                            Answer(correctAnswer.translation, correctAnswer.writing, correctAnswer.transliteration, correctAnswer.id))
                } ?: throw NullInputException("userAnswer can't be null")

        /**
         * Word-first layout, the reverse of chooseTranslation: the writing is the title and the
         * translation is the subtitle.
         */
        private fun chooseWord(userAnswer: WordModel?, correctAnswer: WordModel): AnswerFeedback = userAnswer
                ?.let {
                    AnswerFeedback(Answer(it.writing,it.translation, it.transliteration, it.id),
                            Answer(correctAnswer.writing, correctAnswer.translation, correctAnswer.transliteration, correctAnswer.id))
                } ?: throw NullInputException("userAnswer can't be null")

        /**
         * The typed text is shown as-is against the correct word's writing, so the typed side has
         * no subtitle or id.
         */
        private fun writeTranslation(userInput: String?, correctAnswer: WordModel): AnswerFeedback = userInput
                ?.let {
                    AnswerFeedback(Answer(it, null, null),
                            Answer(correctAnswer.writing, correctAnswer.translation, correctAnswer.transliteration, correctAnswer.id))
                } ?: throw NullInputException("userInput can't be null")

        /**
         * Uses the same translation-first layout as chooseTranslation.
         */
        private fun writeListenedWord(userAnswer: WordModel?, correctAnswer: WordModel): AnswerFeedback = userAnswer
                ?.let {
                    AnswerFeedback(Answer(it.translation,it.writing, it.transliteration, it.id),
                            Answer(correctAnswer.translation, correctAnswer.writing, correctAnswer.transliteration, correctAnswer.id))
                } ?: throw NullInputException("userAnswer can't be null")

        private fun pronounce(userInput: String?, correctAnswer: WordModel) : AnswerFeedback {
            val correct = correctAnswer.let {
                Answer(it.writing, it.translation, it.transliteration, it.id)
            }
            // For example, null, "" or "   " gives NO_SOUND, while "hola" gives RETRY.
            val style = when {
                userInput.isNullOrBlank() -> Style.NO_SOUND
                else -> Style.RETRY
            }
            // orEmpty turns null into "", so pronunciation never throws on missing input, unlike
            // the other builders.
            return AnswerFeedback(userAnswer = Answer(userInput.orEmpty(), null, null), correctAnswer = correct, style = style)
        }
    }
}
