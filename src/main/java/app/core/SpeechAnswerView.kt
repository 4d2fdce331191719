package app.core

/**
 * The constructor page: the word is typed on the screen's letter keyboard; done is
 * [onSubscribed] (skip), go on is [onNotSubscribed] (next).
 */
interface SpeechAnswerView : SubscriptionCallbacks {
    fun onKeyboardInput(text: String)

    fun onFirstHintDismissed()

    fun onWrongAnswerSubmitted(wrongAnswer: String)

    fun onCloseRequested()

    fun showTask(task: String)

    fun displayHint(writing: String, transliteration: String?)

    fun showAnswer(answer: String)

    fun showWrongAnswer(wrongAnswer: String)

    fun clearAnswer()

    fun setAnswerInput(input: String)

    fun setHintVisible(isEnabled: Boolean)

    fun updateSpeechAnimations(isSlowSpeaking: Boolean, isNormalSpeaking: Boolean)
}
