package app.core

/** A page of the level test pager, as TestFragment drives the one on screen. */
interface TestPageHolder {
    /** The page is on screen: its answers become tappable. */
    fun onPageShown()

    /** Seconds left for the question. */
    fun updateTimer(time: Int)

    fun showCorrectAnswer(index: Int)

    fun showWrongAnswer(index: Int)
}
