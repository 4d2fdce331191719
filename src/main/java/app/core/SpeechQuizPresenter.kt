/*
 * Runs a four-choice word quiz: onStart shuffles the choices and shows the question and answers.
 * Only the first tap counts until onStart runs again; it marks the right choice and any wrong
 * pick, then plays an answer sound or speaks the word. A right answer reaches view.onNotSubscribed
 * after speech, and a wrong one passes the tapped id to view.onAnswerSelected. onStart must run
 * first, since words stays empty until then.
 */
package app.core

import javax.inject.Inject

class SpeechQuizPresenter @Inject constructor(
    private val speechUseCase: SpeechPlayer,
    private val answerSoundUseCase: AnswerSoundPlayer,
) : BasePresenter<SpeechQuizView>() {
    /** The answers shown: the exercise's word among three of its wrong answers, in random order. */
    private var words: List<ExerciseWordModel> = emptyList()
    /**
     * Cleared by onAnswerSelected and set again only by onStart, so later taps are ignored.
     */
    private var isInteractionEnabled = true

    override fun onStart() {
        words = (exerciseModel.dictionaryRows.take(3) + exerciseModel.word).shuffled()
        setInteractionEnabled(true)
        updateTitle()
        updateAnswerList()
    }

    /**
     * Answers are disabled first so a second tap cannot start overlapping feedback; they are
     * enabled again when the page starts an exercise. A right answer goes on once the word is
     * spoken.
     */
    fun onAnswerSelected(id: Long) {
        if (!isViewAttached() || !isInteractionEnabled) return

        setInteractionEnabled(false)

        val isCorrect = exerciseModel.word.id == id

        // Get correct answer index
        val correctIndex = words.indexOfFirst { it.id == exerciseModel.word.id }
        // Shown for both outcomes, so a wrong pick still reveals the right choice.
        view.showCorrectAnswer(correctIndex)

        // Get user's selected answer index
        if (!isCorrect) {
            val selectedIndex = words.indexOfFirst { it.id == id }
            view.showWrongAnswer(selectedIndex)
        }

        if (isCorrect) {
            if (answerSoundUseCase.isSoundEnabled()) {
                answerSoundUseCase.playCorrect()
                // Speech waits 200 ms after the correct sound rather than starting with it.
                DelayedExecutor.postDelayed(this, 200) {
                    speechUseCase.speakWordThen(exerciseModel.word.id) {
                        view.onNotSubscribed()
                    }
                }
            } else {
                speechUseCase.speakWordThen(exerciseModel.word.id) {
                    view.onNotSubscribed()
                }
            }
        } else {
            if (answerSoundUseCase.isSoundEnabled()) {
                answerSoundUseCase.playWrong()
            } else {
                // With sounds off, a wrong pick speaks the word instead, and nothing waits for
                // speech to end.
                speechUseCase.speakWord(exerciseModel.word.id)
            }
            view.onAnswerSelected(id)
        }
    }

    private fun setInteractionEnabled(isEnabled: Boolean) {
        isInteractionEnabled = isEnabled
    }

    fun onSpeechComplete() {
        // With sounds on, the word is spoken again before onSubscribed; otherwise onSubscribed
        // follows a 500 ms delay.
        if (answerSoundUseCase.isSoundEnabled()) {
            speechUseCase.speakWordThen(exerciseModel.word.id) {
                view.onSubscribed()
            }
        } else {
            DelayedExecutor.postDelayed(this, 500) {
                view.onSubscribed()
            }
        }
    }


    fun updateAnswerList() {
        val answers = when (exerciseModel.type) {
            // Choices copy the casing of the right word's writing, so 'Apple' turns 'pear' into
            // 'Pear'.
            ExerciseType.CHOICE_OF_FOUR_FROM_ENG -> words.map {
                AnswerItem(
                    id = it.id,
                    text = matchCase(exerciseModel.word.writing, it.writing),
                    transliteration = it.transliteration
                )
            }

            ExerciseType.CHOICE_OF_FOUR_TO_ENG -> words.map {
                AnswerItem(
                    id = it.id,
                    text = it.translation,
                    transliteration = null,
                )
            }

            else -> emptyList()
        }
        view.setAnswers(answers)
    }

    fun updateTitle() {
        // The question is the translation, or the writing with its transliteration, whichever the
        // choices do not show.
        val (text, subText) = when (exerciseModel.type) {
            ExerciseType.CHOICE_OF_FOUR_FROM_ENG ->

                exerciseModel.word.translation to null

            ExerciseType.CHOICE_OF_FOUR_TO_ENG ->

                exerciseModel.word.writing to exerciseModel.word.transliteration

            else ->
                "" to null
        }
        view.showQuestion(text, subText)
    }

    /**
     * Requires question to contain a letter, or first() throws NoSuchElementException; a question
     * whose letters are all caseless returns answer unchanged.
     */
    fun matchCase(question: String, answer: String): String {
        val lettersOnly = question.filter { it.isLetter() }

        val startsUpper = lettersOnly.first().isUpperCase()
        val startsLower = lettersOnly.first().isLowerCase()
        val allUpper = lettersOnly.all { it.isUpperCase() }
        val allLower = lettersOnly.all { it.isLowerCase() }

        // Whole-word checks come first: 'NASA' uppercases all of answer, while 'Apple' only raises
        // its first character.
        return when {
            allUpper -> answer.uppercase()
            allLower -> answer.lowercase()
            startsUpper -> answer.replaceFirstChar { it.titlecase() }
            startsLower -> answer.replaceFirstChar { it.lowercaseChar() }
            else -> answer
        }
    }
}
