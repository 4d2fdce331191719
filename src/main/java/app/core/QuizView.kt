/*
 * Contract a quiz screen implements for navigation, answer selection, loading and results.
 */
package app.core

interface QuizView : BaseView {

    fun showNextQuestion()

    fun showPreviousQuestion()

    fun finishQuiz()

    fun showResult(correctAnswersCount: Int, questionsCount: Int)

    fun showLoading()

    fun selectAnswer(index: Int)

}
