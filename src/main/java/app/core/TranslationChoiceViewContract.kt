package app.core

/**
 * The choice-of-two page as its presenter sees it: the question, the two answers, their marks, the
 * answer timer's animation and the wrong answer chosen.
 */
interface TranslationChoiceViewContract : SubscriptionCallbacks {
    fun showQuestion(text: String)
    fun showCorrectAnswer(index: Int)
    fun showWrongAnswer(index: Int)
    fun resetProgress()
    fun playAnimation()
    fun stopAnimation()
    fun setAnswers(answers: List<AnswerItem>)
    fun onAnswerSelected(answerId: Long)
}
