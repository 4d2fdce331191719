/*
 * Chooses what the screen after an extra fast brain round shows. On attach it loads the training
 * words and shows the end stage if the list is empty, else the middle stage. From the middle stage
 * a yes tap opens another round.
 */
package app.core

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/** The screen after an additional fast brain: offers another round while words remain. */
interface FastBrainIntermediateView : EmptyMarker {
    fun showTrainingType(type: FastBrainStage)
    fun openAdditionalFastBrain()
}

class FastBrainIntermediatePresenter @Inject constructor(
    private val fastBrainUseCase: TrainingInteractor,
) : BasePresenter2<FastBrainIntermediateView>() {

    override fun attachView(view: FastBrainIntermediateView) {
        super.attachView(view)
        // The words load on the io scheduler and the stage is shown on the main thread; on an
        // error ErrorLogger handles it and no stage is shown.
        addDisposable(
            fastBrainUseCase.getWordsForTraining()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ words ->
                    this.view?.showTrainingType(
                        if (words.isEmpty()) FastBrainStage.FAST_BRAIN_END else FastBrainStage.FAST_BRAIN_MIDDLE
                    )
                }, ErrorLogger())
        )
    }

    fun onYesClick() {
        view?.openAdditionalFastBrain()
    }
}
