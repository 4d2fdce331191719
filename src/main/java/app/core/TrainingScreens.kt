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

/** Learning new words: when the training ends, the topics of the words learned are shown. */
interface LearningTrainingView : BaseScope {
    fun navigateToTopicsLearned(problemWordsCount: Int, topicIds: List<Long>)
}

/** Fast brain: when the training ends, the training progress is shown. */
interface FastBrainView : BaseScope {
    fun openTrainingProgress()
}

/** Problem words: when the training ends, the training progress is shown. */
interface ProblemWordsView : BaseScope {
    fun navigateToTrainingProgress()
}

/** The additional learning screen shows the same training with the same ending. */
typealias AdditionalLearningTrainingView = LearningTrainingView
typealias AdditionalLearningTrainingPresenter = LearningTrainingPresenter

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

/** Learning the words chosen for today. */
class LearningTrainingPresenter @Inject constructor(
    private val learningUseCase: TrainingPresenter3,
    analytics: AnalyticsManager,
    remoteDataSource: RemoteDataSource,
    speechUseCase: SpeechPlayer,
) : UseCaseTrainingPresenter<LearningTrainingView>(analytics, remoteDataSource, speechUseCase) {
    override val taskType = TrainingTaskType.LEARN
    override fun wordsSingle(): Single<List<WordModel>> = learningUseCase.loadSelectedWords()
    override fun loadExercises(words: List<WordModel>) = learningUseCase.loadExercises(words)
    override fun finish() = learningUseCase.onTrainingFinish(taskPlace, trainingModel)
    override fun onFinished() {
        view?.navigateToTopicsLearned(trainingModel.missedTaskCount, trainingModel.words.map { it.topicId }.distinct())
    }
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

/** Problem words: each word is trained in the exercise types its progress still lacks. */
class ProblemWordsPresenter @Inject constructor(
    private val problemWordsUseCase: TrainingViewModel,
    analytics: AnalyticsManager,
    remoteDataSource: RemoteDataSource,
    speechUseCase: SpeechPlayer,
) : UseCaseTrainingPresenter<ProblemWordsView>(analytics, remoteDataSource, speechUseCase) {
    override val hasIntro = false
    override val taskType = TrainingTaskType.PROBLEM
    override fun wordsSingle(): Single<List<WordModel>> = problemWordsUseCase.getWords()
    override fun loadExercises(words: List<WordModel>) = problemWordsUseCase.getExercises(words)
    override fun finish() = problemWordsUseCase.onTrainingEnd(taskPlace, trainingModel)
    override fun onFinished() {
        view?.navigateToTrainingProgress()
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
            val type = if (currentIteration < phaseSize) RepetitionIntermediateType.REPETITION_MIDDLE else RepetitionIntermediateType.REPETITION_END
            view?.startTraining(isRepeatingMode, isKnownMode, isTopicMode, topicId, wordListType ?: WordListType.REPEATING, type)
        }
    }
}

/** Additional problem words: the end of the training opens the problem words result. */
interface AdditionalProblemTrainingView : BaseScope {
    fun showResult(healedWordsCount: Int, problemWordsInTrainingCount: Int, isProgressTraining: Boolean, isAdditionalTraining: Boolean)
}

/** Problem words trained again from the progress word list or the problem words result. */
class AdditionalProblemTrainingPresenter @Inject constructor(
    private val problemWordsUseCase: TrainingViewModel,
    analytics: AnalyticsManager,
    remoteDataSource: RemoteDataSource,
    speechUseCase: SpeechPlayer,
) : UseCaseTrainingPresenter<AdditionalProblemTrainingView>(analytics, remoteDataSource, speechUseCase) {
    override val hasIntro = false
    override val taskType = TrainingTaskType.PROBLEM
    private var isAdditionalTraining = false
    private var isProgressTraining = false

    /** isFirstAdditionalTraining is not read by this training. */
    fun setTrainingState(isAdditionalTraining: Boolean, isProgressTraining: Boolean, isFirstAdditionalTraining: Boolean) {
        this.isAdditionalTraining = isAdditionalTraining
        this.isProgressTraining = isProgressTraining
    }

    fun setPlaceStartedFrom(place: com.daldano.domain.analytics.TrainingTaskPlace) = setTaskPlace(place)
    override fun wordsSingle(): Single<List<WordModel>> = problemWordsUseCase.getWords()
    override fun loadExercises(words: List<WordModel>) = problemWordsUseCase.getExercises(words)
    override fun finish() = problemWordsUseCase.onTrainingEnd(taskPlace, trainingModel)

    /** A word is healed when none of its exercises was answered wrong. */
    override fun onFinished() {
        val missedWordIds = trainingModel.missedTasks.map { it.word.id }.toSet()
        val healed = trainingModel.words.count { it.id !in missedWordIds }
        view?.showResult(healed, trainingModel.words.size, isProgressTraining, isAdditionalTraining)
    }
}
