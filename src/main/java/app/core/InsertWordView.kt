package app.core

/**
 * The insert-word page as its presenter sees it: the task, the words typed into the gaps, the
 * keyboard's words, the hint and the answer.
 */
interface InsertWordView {

    fun onSkip()

    fun onSpellingCountChanged(taskSpellingCount: Int)

    fun setAnswerEnabled(isEnabled: Boolean)

    fun showHintPopup(writing: String)

    fun updateSpeakingState(isSlowSpeaking: Boolean, isNormalSpeaking: Boolean)

    fun setTask(task: String)

    fun checkUserAnswer(userAnswer: List<String>)

    fun sendUserAnswer(userAnswer: List<String>)

    fun showUserInput(userInput: String, answers: List<String>)

    fun setWordsForKeyboard(words: List<String>, maxWordsCount: Int)
}
