package app.core

/**
 * The four-answer quiz page as its presenter sees it: the question, the answers, the marks on the
 * right and the wrong slot, and the wrong answer chosen.
 */
interface SpeechQuizView : SubscriptionCallbacks {
    fun showQuestion(text: String, transliteration: String?)
    fun showCorrectAnswer(position: Int)
    fun showWrongAnswer(position: Int)
    fun onAnswerSelected(id: Long)
    fun setAnswers(answers: List<AnswerItem>)
}
