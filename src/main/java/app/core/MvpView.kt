package app.core

/**
 * A screen that hands itself to its presenter as the view V.
 */
interface MvpView<V> {
    /** Returns this screen as V; holds only if the implementation itself implements V. */
    @Suppress("UNCHECKED_CAST")
    fun mvpView(): V = this as V

    fun getMvpView(): V = mvpView()
}
