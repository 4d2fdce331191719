package app.core

import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * Base fragment for an mvp view.
 *
 * @param VB view Binding
 * @param V mvp view
 * @param P mvp presenter implement [MvpPresenter]
 * @property presenter mvp presenter
 * @constructor passes [inflate] to parent [BindingFragment]
 */
abstract class MvpFragment<VB : ViewBinding, V, P : MvpPresenter<V>>(inflate: Inflate<VB>) :
    BindingFragment<VB>(inflate), EmptyMarker, MvpView<V> {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        attachPresenter()
    }

    /** Hands this view to the presenter (once the view exists); subclasses may add to it. */
    open fun attachPresenter() {
        presenter.attachView(mvpView())
    }

    override fun onDestroyView() {
        // Detached before super so the presenter lets go of the view before the fragment tears it
        // down.
        presenter.detachView(mvpView())
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        presenter.resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.destroy()
    }

    /**
     * return self.
     *
     * @return this object
     */
    @Suppress("UNCHECKED_CAST")
    override fun mvpView(): V {
        // Unchecked: this holds only if the subclass itself implements V.
        return this as V
    }

    /**
     * Created on first access and kept across view recreations, so one presenter serves every
     * attach.
     */
    val presenter: P by lazy { createPresenter() }

    abstract fun createPresenter(): P
}
