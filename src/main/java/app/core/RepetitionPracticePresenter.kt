package app.core

import com.daldano.data.server.RemoteDataSource
import com.daldano.domain.analytics.TrainingTaskType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RepetitionPracticePresenter(
    private val repetitionUseCase: TrainingResultPresenter,
    analytics: AnalyticsManager,
    remoteDataSource: RemoteDataSource,
    speechUseCase: SpeechPlayer
) : TrainingPresenter<ClosableScope>(speechUseCase, analytics, remoteDataSource) {

    /**
     * Repetition tasks have no intro, no extra items and are not answerable, unlike the base
     * defaults these override.
     */
    override val hasIntro = false
    override val extraCount = 0
    override val isAnswerable = false
    override val taskType: TrainingTaskType
        get() = TrainingTaskType.REPEAT


    override fun fetchWords(): SingleResult<List<WordModel>> {
        var source: SingleResult<List<WordModel>> = repetitionUseCase.getWords()
        return source
    }

    override fun prepareWords(words: List<WordModel>): SingleResult<List<TrainingState>> {
        return repetitionUseCase.createTrainingStates(words)

    }

    override fun finishTraining() {
        super.finishTraining()

        // The finish step runs on a background thread and the view is disposed on the main thread
        // only on success; an error only prints a stack trace and leaves the view open.
        addDisposable(
            repetitionUseCase.onTrainingFinished(taskPlace, trainingModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { view?.dispose() },
                    { it.printStackTrace() }
                )
        )
    }
}
