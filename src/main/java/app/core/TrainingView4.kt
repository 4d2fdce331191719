/*
 * Declares the commands a training screen takes: loader, intro, balance, paging with optional
 * animation, keyboard hiding, answers, completion and closing.
 */
package app.core

@Suppress("ComplexInterface")
interface TrainingView4 : EmptyMarker {

    fun showCompletion()

    fun showLoader()

    fun setBalance(balance: Float)

    fun showIntro()

    fun hideKeyboard()

    fun goToNextPage(withAnim: Boolean)

    fun closeScreen()

    fun onAnswered()
}
