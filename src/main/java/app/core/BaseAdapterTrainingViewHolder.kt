/*
 * Base view holder that pairs a bound item with a presenter. attachView registers the holder, cast
 * to V, as the presenter's view and passes it exerciseModel. pausePresenter detaches the holder
 * again.
 */
package app.core

import androidx.viewbinding.ViewBinding

abstract class BaseAdapterTrainingViewHolder<V : SubscriptionCallbacks, out P : BasePresenter<V>, T, VIEW_BINDING : ViewBinding>(
    viewBinding: VIEW_BINDING,
) : ViewBindingHolder<T, VIEW_BINDING>(viewBinding) {

    lateinit var exerciseModel: TrainingState

    abstract val presenter: P

    /**
     * exerciseModel must be assigned before this call, because reading an unset lateinit property
     * throws.
     */
    fun attachView() {
        presenter.attachView(this as V)
        presenter.exerciseModel = exerciseModel
    }

    fun pausePresenter() {
        presenter.detachView(this as V)
    }

    open fun releasePresenter() {
        presenter.start()
        presenter.resume()
    }

    open fun onTextChanged(text: String) {}

    open fun onTextSubmitted(text: String) {}

    open fun showResult() = presenter.onStop()

    open fun onShown() {}

    open fun onHidden() {}

    open fun onRecycled() {}

}
