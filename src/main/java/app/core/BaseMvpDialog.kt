package app.core

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment

/**
 * Base dialog for an mvp view: the presenter is created on first use and kept for the dialog's
 * life; the view is attached while it exists.
 */
abstract class BaseMvpDialog<V, P : MvpPresenter<V>> : DialogFragment(), MvpView<V> {

    val presenter: P by lazy { createPresenter() }

    abstract fun createPresenter(): P

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(mvpView())
    }

    /** The presenter hears each resume, as under MvpFragment (a screen may load what its arguments name only then). */
    override fun onResume() {
        super.onResume()
        presenter.resume()
    }

    override fun onDestroyView() {
        presenter.detachView(mvpView())
        super.onDestroyView()
    }

    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }
}
