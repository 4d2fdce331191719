package app.core

import com.daldano.data.server.RemoteDataSource
import com.daldano.domain.analytics.TrainingTaskType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AdditionalFastBrainPresenter(
    private val additionalFastBrainUseCase: TrainingInteractor,
    private val analytics: AnalyticsManager,
    remoteDataSource: RemoteDataSource,
    speechUseCase: SpeechPlayer
) : TrainingPresenter<FastBrainView>(speechUseCase,  analytics, remoteDataSource) {

    /**
     * The field is never reassigned in this class, so getTaskType always reports TRAIN.
     */
    private var trainingTaskType: TrainingTaskType = TrainingTaskType.TRAIN

    override fun getTrainingItems(words: List<WordModel>) = additionalFastBrainUseCase.getTrainingItems(words)

    override fun getWords() = additionalFastBrainUseCase.getWords()

    override fun getTaskType(): TrainingTaskType = trainingTaskType

    override fun onTrainingFinished() {
        // The base finishing logic runs before completion is persisted.
        super.onTrainingFinished()
        addDisposable(
            additionalFastBrainUseCase.completeTraining(getTaskPlace(), getTrainingModel())
                .subscribeOn(Schedulers.c())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::notifyFinished, ErrorLogger)
        )
    }

    private fun notifyFinished() {
        getView()?.showTrainingFinished()
    }
}
