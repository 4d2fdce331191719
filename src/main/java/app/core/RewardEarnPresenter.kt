package app.core

import com.daldano.presentation.trainings.progress.TrainingProgressType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/** The reward-earned screen after a training in the cashback period; the view gives its looks. */
interface RewardEarnView : EmptyMarker {
    fun getPlaceholderRes(): Int
    fun getBackgroundRes(): Int
    fun getContinueButtonText(): String
    fun getButtonTextColor(): Int
    fun getSubtitle(): String
    fun navigateBack()
    fun onBackClicked()
    fun navigateToAllTrainings()
    fun showBalance(balance: Float)
}

/** Continuing opens "all trainings completed" once every goal of the day is met, else goes back. */
class RewardEarnPresenter @Inject constructor(
    private val visitRepository: WordStatisticsRepository,
    private val rewardManager: RewardManager,
) : BasePresenter2<RewardEarnView>() {

    override fun attachView(view: RewardEarnView) {
        super.attachView(view)
        view.showBalance(rewardManager.fullRewardData.balance)
    }

    /** The training just finished. */
    private var finishedTraining: TrainingProgressType? = null

    fun setTrainingType(type: TrainingProgressType) {
        finishedTraining = type
    }

    fun onContinueClicked() {
        addDisposable(
            visitRepository.lastVisitFlow
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ visit ->
                    if (visit.isAllGoalsMet()) view?.navigateToAllTrainings() else view?.navigateBack()
                }, ErrorLogger())
        )
    }
}
