package app.core

/** The cashback info screen, as [CashbackInfoPresenter] drives it. */
interface CashbackInfoView {
    fun showFullRewardData(fullRewardData: RewardManager.FullRewardData)
    fun showWithdrawalDialog()
    fun navigateToFaq()
}
