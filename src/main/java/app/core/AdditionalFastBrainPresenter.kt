/*
 * Presenter for a training screen that feeds the TrainingPresenter base with words and exercises
 * from the injected interactor. When training ends, it reports the finish on an io thread and
 * then, on the main thread, tells the view to move to the intermediate screen.
 */
package app.core

import com.daldano.data.server.RemoteDataSource
import com.daldano.domain.analytics.TrainingTaskType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class AdditionalFastBrainPresenter @Inject constructor(
    private val additionalFastBrainUseCase: TrainingInteractor,
    private val analytics: AnalyticsManager,
    remoteDataSource: RemoteDataSource,
    speechUseCase: SpeechPlayer
) : TrainingPresenter<AdditionalFastBrainView>(speechUseCase,  analytics, remoteDataSource) {

    /**
     * Nothing in this class reassigns it, so taskType here is always TRAIN.
     */
    private var trainingTaskType: TrainingTaskType = TrainingTaskType.TRAIN

    override fun loadExercises(words: List<WordModel>) = additionalFastBrainUseCase.buildExercises(words)

    override fun wordsSingle() = additionalFastBrainUseCase.getWordsForTraining()

    override val taskType: TrainingTaskType get() = trainingTaskType

    override fun onTrainingEnd() {
        super.onTrainingEnd()
        addDisposable(
            additionalFastBrainUseCase.onTrainingFinish(taskPlace, trainingModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::notifyFinished, ErrorLogger())
        )
    }

    private fun notifyFinished() {
        // Skipped when no view is attached.
        view?.navigateToIntermediate()
    }
}
