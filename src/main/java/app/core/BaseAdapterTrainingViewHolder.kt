package app.core

import app.core.ly4

abstract class BaseAdapterTrainingViewHolder<V : SubscriptionCallbacks, out P : BasePresenter<V>, T, VIEW_BINDING : ly4>(
    viewBinding: VIEW_BINDING,
) : ViewBindingHolder<T, VIEW_BINDING>(viewBinding) {

    /**
     * Assign before attachView; reading it unset throws.
     */
    lateinit var exerciseModel: TrainingState

    abstract fun getPresenter(): P

    fun attachView() {
        // Subclasses must implement V, because this generic cast is unchecked. The view is passed
        // in before the model.
        getPresenter().e(this as V)
        getPresenter().d(exerciseModel)
    }

    fun pausePresenter() {
        getPresenter().f()
    }

    open fun releasePresenter() {
        getPresenter().i()
    }

    open fun onTextChanged(text: String) {}

    open fun onTextSubmitted(text: String) {}

    open fun showResult() = getPresenter().h()

    open fun onShown() {}

    open fun onHidden() {}

    open fun onRecycled() {}

}
