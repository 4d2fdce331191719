/*
 * Drives the cashback info screen. On attach it marks the info as visited, shows the cached reward
 * data and then requests a fresh withdrawal status. The view's clicks lead to the FAQ, the
 * withdrawal dialog or the PayPal sign-up page.
 */
package app.core

import android.content.Context
import android.content.Intent
import android.net.Uri
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * Cashback info: shows the balance and status, refreshes the withdrawal status from the backend,
 * and leads to the FAQ, the withdrawal dialog (terms and e-mail) or PayPal's site.
 */
class CashbackInfoPresenter @Inject constructor(
    private val context: Context,
    private val rewardManager: RewardManager,
    private val analytics: AnalyticsManager,
) : BasePresenter<CashbackInfoView>() {

    override fun onAttach(view: CashbackInfoView) {
        rewardManager.markRewardInfoVisitedByUser()
        if (rewardManager.isWithdrawalAvailable()) rewardManager.markRewardInfoVisitedAfterWithdrawal()
        // Shows the cached data first, so the screen is filled before the backend answers.
        view.showFullRewardData(rewardManager.fullRewardData)
        analytics.trackEvent(CashbackCheckStatusEvent)
        // The request runs on the io scheduler, and the result is shown on the main thread. On
        // success the screen shows the refreshed data; on failure the error is only logged and the
        // cached data stays. The disposable is kept by the presenter, and getView() skips the
        // update once no view is attached.
        addDisposable(
            rewardManager.updateWithdrawalStatus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ getView()?.showFullRewardData(rewardManager.fullRewardData) }, { AppLogger.log(it) })
        )
    }

    fun onFaqClicked() {
        analytics.trackEvent(CashbackFaqTapEvent)
        getView()?.navigateToFaq()
    }

    fun onNextClicked() {
        getView()?.showWithdrawalDialog()
    }

    fun onCreatePayPalClick() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(PAYPAL_SIGNUP_URL)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // If no app can open the URL, nothing happens instead of startActivity throwing; the
        // new-task flag is required when starting an activity from a non-activity context.
        if (intent.resolveActivity(context.packageManager) != null) context.startActivity(intent)
    }

    private companion object {
        const val PAYPAL_SIGNUP_URL = "https://www.paypal.com/signup"
    }
}
