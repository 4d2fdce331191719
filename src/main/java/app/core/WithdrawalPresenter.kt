package app.core

import android.util.Patterns
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * The withdrawal dialog: the cashback terms must be accepted once (the terms page), then the
 * withdrawable balance is requested to a PayPal e-mail. An invalid e-mail or a failed request leaves the dialog open.
 */
class WithdrawalPresenter @Inject constructor(
    private val rewardManager: RewardManager,
    private val analytics: AnalyticsManager,
) : BasePresenter<TrainingView4>() {

    fun onViewReady() {
        val view = getView() ?: return
        view.setBalance(rewardManager.getWithdrawableAmount())
        if (rewardManager.isRewardTermsAgreed) {
            view.goToNextPage(false)
        } else {
            analytics.trackEvent(CashbackTermsRequestEvent)
            view.onAnswered()
        }
    }

    fun onTermsAgreeClicked() {
        rewardManager.isRewardTermsAgreed = true
        analytics.trackEvent(CashbackTermsAcceptedEvent)
        getView()?.goToNextPage(true)
    }

    fun onRequestWithdrawalClicked(email: String) {
        val isCorrect = Patterns.EMAIL_ADDRESS.matcher(email).matches()
        analytics.trackEvent(CashbackWithdrawalEvent(email, rewardManager.getWithdrawableAmount(), isCorrect))
        if (!isCorrect) return
        addDisposable(
            rewardManager.requestWithdrawal(email)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    analytics.trackEvent(CashbackWithdrawalResultEvent("success"))
                    getView()?.closeScreen()
                }, {
                    AppLogger.log(it)
                    analytics.trackEvent(CashbackWithdrawalResultEvent("error"))
                })
        )
    }
}
