package app.core

/**
 * View of the words-per-day setting; RadioSettingsPresenter drives it.
 */
interface WordsInDayView : EmptyMarker {
    /** Shows the list with [wordsInDay] selected. */
    fun update(wordsInDay: Int)

    fun showChangesAppliedDialog()

    fun onRangeChanged(from: Float, to: Float)

    /** Cashback per day changes from [from] to [to] with the new count; no-op unless a view shows it. */
    fun showCashbackChange(from: Float, to: Float) {}

    fun hideCashbackChange() {}
}

typealias RadioSettingsView = WordsInDayView
