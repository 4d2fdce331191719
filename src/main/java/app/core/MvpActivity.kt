/*
 * Activity base that builds its presenter in onCreate and attaches the MVP view, then detaches
 * that view in onDestroy.
 */
package app.core

import android.os.Bundle

abstract class MvpActivity<V : BaseView, P: MvpPresenter<V>> : BaseActivity(), MvpView<V> {

    /**
     * Reading this before onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: P

    abstract fun createPresenter(): P

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.presenter = createPresenter()
        presenter.attachView(getMvpView())
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView(getMvpView())
    }
}
