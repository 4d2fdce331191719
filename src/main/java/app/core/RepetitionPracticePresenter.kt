/*
 * Runs the repeat training, taking both its word list and its exercises from the injected result
 * presenter. It turns off the intro, extra items and answering. Once training ends, it reports the
 * finish for the current place and model.
 */
package app.core

import com.daldano.data.server.RemoteDataSource
import com.daldano.domain.analytics.TrainingTaskType
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class RepetitionPracticePresenter @Inject constructor(
    private val repetitionUseCase: TrainingResultPresenter,
    analytics: AnalyticsManager,
    remoteDataSource: RemoteDataSource,
    speechUseCase: SpeechPlayer
) : TrainingPresenter<ClosableScope>(speechUseCase, analytics, remoteDataSource) {

    override val hasIntro = false
    override val extraCount = 0
    override val canAnswer = false
    override val taskType: TrainingTaskType
        get() = TrainingTaskType.REPEAT


    /**
     * The words come straight from the repetition source without any filtering or mapping.
     */
    override fun wordsSingle(): Single<List<WordModel>> {
        var source: Single<List<WordModel>> = repetitionUseCase.getWordsForRepetition()
        return source
    }

    /**
     * Turns the given words into training states through toSentences, and passes its Single on
     * unchanged.
     */
    override fun loadExercises(words: List<WordModel>): Single<List<TrainingState>> {
        return repetitionUseCase.toSentences(words)

    }

    /**
     * The base class end handling runs before the finish call is started.
     */
    override fun onTrainingEnd() {
        super.onTrainingEnd()

        // The finish step runs on a background thread and the view opens the training progress on
        // the main thread once it completes; an error also prints a stack trace before that.
        addDisposable(
            repetitionUseCase.onTrainingFinish(taskPlace, trainingModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { view?.openTrainingProgress() },
                    { it.printStackTrace(); view?.openTrainingProgress() }
                )
        )
    }
}
