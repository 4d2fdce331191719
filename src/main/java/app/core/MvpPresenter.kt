package app.core

/**
 * Attach and detach take the view type T.
 */
interface MvpPresenter<T> {

    fun destroy()

    fun attachView(view: T)

    fun detachView(view: T)

    fun start()

    fun resume()
}
