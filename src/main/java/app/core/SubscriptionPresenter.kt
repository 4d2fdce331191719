/*
 * Presents subscription state to a TrainingResultView. onShow and onHide send two analytics
 * events. onViewCreated asks AccessStateManager whether any subscription is active and updates the
 * view with the answer.
 */
package app.core

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class SubscriptionPresenter @Inject constructor(
    private val analytics: AnalyticsManager,
    private val checkSubscriptionStatusUseCase: AccessStateManager
) : BasePresenter<TrainingResultView>() {

    /**
     * Only prints the stack trace, so a failed check leaves the view unchanged; one shared
     * instance serves every call.
     */
    private class SubscriptionErrorHandler : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            t.printStackTrace()
        }

        companion object {
            val INSTANCE = SubscriptionErrorHandler()
        }
    }

    fun onShow() {
        logScreenShown()
    }

    fun onViewCreated() {
        checkForSubscription()
    }

    fun checkForSubscription() {
        // The query runs on the io scheduler and its result arrives on the Android main thread.
        // True hides progress, false shows the result, and a null view skips both.
        val disposable = checkSubscriptionStatusUseCase.hasAnyActiveSubscription()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ hasSubscription: Boolean ->
                if (hasSubscription) {
                    getView()?.hideProgress()
                } else {
                    getView()?.showResult()
                }
            }, SubscriptionErrorHandler.INSTANCE)
        addDisposable(disposable)
    }

    fun onHide() {
        logScreenHidden()
    }

    fun logScreenShown() {
        analytics.trackEvent(MainFirstInfoEvent)
    }

    fun logScreenHidden() {
        analytics.trackEvent(MainSecondInfoEvent)
    }
}
