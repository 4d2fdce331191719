package app.core

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * Base fragment for an mvp view that needs no binding from its base, such as a screen that only
 * starts its presenter and navigates on. The view is attached from onCreate to onDestroy.
 */
abstract class MvpFragment2<V, P : MvpPresenter<V>> : Fragment(), MvpView<V> {

    val presenter: P by lazy { createPresenter() }

    abstract fun createPresenter(): P

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.attachView(mvpView())
    }

    override fun onDestroy() {
        presenter.detachView(mvpView())
        presenter.destroy()
        super.onDestroy()
    }
}
