package app.core

class SpeechQuizPresenter constructor(
    private val speechUseCase: SpeechPlayer,
    private val answerSoundUseCase: AnswerSoundPlayer,
) : BasePresenter<SpeechQuizView>() {
    override fun onStart() {
        updateTitle()
        updateAnswerList()
    }

    /**
     * Answers are disabled first so a second tap cannot start overlapping feedback; only the
     * correct-answer path re-enables them, after the word is spoken.
     */
    fun onAnswerSelected(id: Long) {
        if (!isViewAttached()) return

        setInteractionEnabled(false)

        val isCorrect = state.currentWord.id == id

        // Get correct answer index
        val correctIndex = state.words.indexOfFirst { it.id == state.currentWord.id }
        view.setCorrectIndex(correctIndex)

        // Get user's selected answer index
        if (!isCorrect) {
            // indexOfFirst yields -1 if the id is not among the shown words.
            val selectedIndex = state.words.indexOfFirst { it.id == id }
            view.setSelectedIndex(selectedIndex)
        }

        if (isCorrect) {
            if (answerSoundUseCase.isSoundEnabled) {
                answerSoundUseCase.playCorrect()
                // The 200 ms pause lets the correct-answer sound start before the word is spoken.
                DelayedExecutor.postDelayed(this, 200) {
                    speechUseCase.speakWordThen(state.currentWord.id) {
                        view.enableAnswers()
                    }
                }
            } else {
                speechUseCase.speakWordThen(state.currentWord.id) {
                    view.enableAnswers()
                }
            }
        } else {
            if (answerSoundUseCase.isSoundEnabled) {
                answerSoundUseCase.playWrong()
            } else {
                // With sounds off, speaking the word is the only audible feedback for a wrong
                // choice.
                speechUseCase.speakWord(state.currentWord.id)
            }
            view.markWrongAnswer(id)
        }
    }

    fun onSpeechComplete() {
        if (answerSoundUseCase.isSoundEnabled) {
            speechUseCase.speakWordThen(state.currentWord.id) {
                view.finishSpeechStep()
            }
        } else {
            // Without the answer sound, a fixed 500 ms pause stands in for the spoken word before
            // finishing.
            DelayedExecutor.postDelayed(this, 500) {
                view.finishSpeechStep()
            }
        }
    }


    fun updateAnswerList() {
        val answers = when (state.exerciseType) {
            ExerciseType.CHOICE_OF_FOUR_FROM_ENG -> state.words.map {
                AnswerItem(
                    id = it.id,
                    text = matchCase(state.currentWord.writing, it.writing),
                    transliteration = it.transliteration
                )
            }

            ExerciseType.CHOICE_OF_FOUR_TO_ENG -> state.words.map {
                AnswerItem(
                    id = it.id,
                    text = it.translation,
                    transliteration = null,
                )
            }

            else -> emptyList()
        }
        view.showAnswers(answers)
    }

    fun updateTitle() {
        val (text, subText) = when (state.exerciseType) {
            ExerciseType.CHOICE_OF_FOUR_FROM_ENG ->

                state.currentWord.translation to null

            ExerciseType.CHOICE_OF_FOUR_TO_ENG ->

                state.currentWord.writing to state.currentWord.transliteration

            else ->
                "" to null
        }
        view.showTitle(answer = text, context = subText)
    }

    /**
     * Copies the question's casing onto the answer: "HELLO" turns "world" into "WORLD", and
     * "Hello" turns it into "World". first() throws if the question has no letters.
     */
    fun matchCase(question: String, answer: String): String {
        val lettersOnly = question.filter { it.isLetter() }

        val startsUpper = lettersOnly.first().isUpperCase()
        val startsLower = lettersOnly.first().isLowerCase()
        val allUpper = lettersOnly.all { it.isUpperCase() }
        val allLower = lettersOnly.all { it.isLowerCase() }

        return when {
            allUpper -> answer.uppercase()
            allLower -> answer.lowercase()
            // titlecase handles characters whose title form differs from their upper form.
            startsUpper -> answer.replaceFirstChar { it.titlecase() }
            startsLower -> answer.replaceFirstChar { it.lowercaseChar() }
            else -> answer
        }
    }
}
