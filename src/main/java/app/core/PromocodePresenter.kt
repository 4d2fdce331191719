/*
 * Presenter that activates a promo code. It validates the input, checks connectivity, and runs the
 * activation request on the IO scheduler, delivering results on the Android main thread. On
 * success it notifies the view, refreshes reward status, sets reward user properties and tracks an
 * applied event. HTTP failures with a parsed error body are tracked and routed to a view action by
 * error code; any other failure hides progress and shows an error.
 */
package app.core

import com.daldano.data.server.ErrorBody
import com.daldano.data.server.getErrorBody
import com.daldano.domain.analytics.AnalyticsFormatter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException

class PromocodePresenter @javax.inject.Inject constructor(private val rewardUseCase: RewardManager,
                         private val networkUtil: Switchable,
                         private val analytics: AnalyticsManager,
                         private val amplitudeAnalytics: UserPropertiesTracker) : BasePresenter<WordTrainingView>() {

    fun applyPromocode(promocode: String) {
        // A blank code shows an error, while a non-blank code shorter than 8 characters only hides
        // progress; in both cases no request is sent.
        if (promocode.isBlank()) {
            getView()?.showError()
            return
        } else if (promocode.length < 8) {
            getView()?.hideProgress()
            return
        }

        // When the network is off, the view is closed instead of sending a request.
        if (networkUtil.isEnabled) {
            val disposable = rewardUseCase.activatePromocode(promocode)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                                getView()?.onPromocodeActivated()
                                onPromocodeApplied(promocode)
                            },
                            Consumer<Throwable> { throwable ->
                                val errorBody = if (throwable is HttpException) getErrorBody(throwable) else null
                                if (errorBody != null) {
                                    handleError(errorBody)
                                } else {
                                    getView()?.hideProgress()
                                    getView()?.showError()
                                }
                            })
            // The subscription is registered with the presenter via addDisposable.
            addDisposable(disposable)
        } else {
            getView()?.close()
        }
    }

    /**
     * Each failure is tracked first. Codes 1 to 4 each trigger one view call, and any other code
     * is only tracked, with no view change.
     */
    private fun handleError(errorBody: ErrorBody) {
        trackError(errorBody.error)
        when (errorBody.error) {
            1
            -> {
                getView()?.hideProgress()
            }
            2
            -> {
                getView()?.hideKeyboard()
            }
            3
            -> {
                getView()?.onBackPressed()
            }
            4
            -> {
                getView()?.showResult()
            }
        }
    }

    private fun onPromocodeApplied(promocode: String) {
        rewardUseCase.updateRewardStatus()
        amplitudeAnalytics.updateRewardProgramActive(true)
        amplitudeAnalytics.updateRewardPromocode(promocode)
        analytics.trackEvent(PromocodeEvents.APPLIED)
    }

    private fun trackError(errorCode: Int) {
        analytics.trackEvent(PromocodeFailedEvent(
                AnalyticsFormatter.errorCodeToString(errorCode)))
    }

    companion object
}
