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

/** Problem words: when the training ends, the training progress is shown. */
interface ProblemWordsView : BaseScope {
    fun navigateToTrainingProgress()
}

/** The additional learning screen shows the same training with the same ending. */
typealias AdditionalLearningTrainingView = LearningTrainingView
typealias AdditionalLearningTrainingPresenter = LearningTrainingPresenter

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
        view?.navigateToTopicsLearned(trainingModel.missedTasks.map { it.word.id }.distinct().size, trainingModel.words.map { it.topicId }.distinct())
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
