package app.core

import com.daldano.data.server.RemoteDataSource
import com.daldano.domain.analytics.TrainingTaskType
import com.daldano.presentation.progress.word_list.WordListType
import com.daldano.presentation.trainings.intermediates.repetition_intermediate.RepetitionIntermediateType
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * A training whose words, exercises and finishing work come from a use case; once the finishing
 * work is stored, [onFinished] tells the view.
 */
abstract class UseCaseTrainingPresenter<V : BaseScope>(
    analytics: AnalyticsManager,
    remoteDataSource: RemoteDataSource,
    speechUseCase: SpeechPlayer,
) : TrainingPresenter<V>(speechUseCase, analytics, remoteDataSource) {

    protected abstract fun finish(): Completable

    protected abstract fun onFinished()

    override fun onTrainingEnd() {
        super.onTrainingEnd()
        addDisposable(
            finish().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onFinished, ErrorLogger())
        )
    }
}

/** Fast brain: when the training ends, the training progress is shown. */
interface FastBrainView : BaseScope {
    fun openTrainingProgress()
}

/** Fast brain: a short intensive training of learned words. */
class FastBrainPresenter @Inject constructor(
    private val fastBrainUseCase: TrainingSessionUseCase,
    analytics: AnalyticsManager,
    remoteDataSource: RemoteDataSource,
    speechUseCase: SpeechPlayer,
) : UseCaseTrainingPresenter<FastBrainView>(analytics, remoteDataSource, speechUseCase) {
    override val hasIntro = false
    fun start(place: com.daldano.domain.analytics.TrainingTaskPlace) = setTaskPlace(place)
    override fun wordsSingle(): Single<List<WordModel>> = fastBrainUseCase.getIntensiveTrainingWords()
    override fun loadExercises(words: List<WordModel>) = fastBrainUseCase.getTrainingTasks(words)
    override fun finish() = fastBrainUseCase.onTrainingFinish(taskPlace, trainingModel)
    override fun onFinished() {
        view?.openTrainingProgress()
    }
}

/**
 * Additional repetition: one phase of up to 20 words of the session that the repetition
 * intermediate screen prepared in [TrainingPresenter2]; the intermediate screen then follows.
 */
class AdditionalRepetitionTrainingPresenter @Inject constructor(
    private val repetitionUseCase: TrainingPresenter2,
    analytics: AnalyticsManager,
    remoteDataSource: RemoteDataSource,
    speechUseCase: SpeechPlayer,
) : UseCaseTrainingPresenter<TrainingNavigator>(analytics, remoteDataSource, speechUseCase) {
    override val hasIntro = false
    override val taskType = TrainingTaskType.REPEAT
    fun setPlaceStartedFrom(place: com.daldano.domain.analytics.TrainingTaskPlace) = setTaskPlace(place)
    override fun wordsSingle(): Single<List<WordModel>> = repetitionUseCase.getCurrentWords()
    override fun loadExercises(words: List<WordModel>) = repetitionUseCase.loadProgresses(words)
    override fun finish() = repetitionUseCase.onTrainingFinish(taskPlace, trainingModel)
    override fun onFinished() {
        with(repetitionUseCase) {
            val type = if (currentIteration < phaseCount) RepetitionIntermediateType.REPETITION_MIDDLE else RepetitionIntermediateType.REPETITION_END
            view?.startTraining(isRepeatingMode, isKnownMode, isTopicMode, topicId, wordListType ?: WordListType.REPEATING, type)
        }
    }
}
