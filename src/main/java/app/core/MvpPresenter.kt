package app.core

/**
 * Views must implement EmptyMarker; attach and detach take that view type.
 */
interface MvpPresenter<T : EmptyMarker> {

    fun destroy()

    fun attachView(view: T)

    fun detachView(view: T)

    fun start()
}
