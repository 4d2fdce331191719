/*
 * Runs one training session for a view: attachView loads the words, then their exercises, on the
 * IO scheduler and builds a TrainingModel on the main thread. User actions (next, back, skip,
 * wrong answer, skipping a whole exercise type) all end in showCurrentExercise. That method asks
 * the model for the next index, fires the type-ended and type-started hooks when the type changes,
 * and calls onTrainingEnd once the model is finished. Wrong answers may append a shuffled copy of
 * the exercise, up to extraCount copies per word and type. Progress accumulates in progress, and
 * reported misspellings are sent at the end.
 */
package app.core

import com.daldano.domain.analytics.TrainingTaskPlace
import com.daldano.data.server.RemoteDataSource
import com.daldano.domain.analytics.AnalyticsFormatter
import com.daldano.domain.analytics.AppEvent
import com.daldano.domain.analytics.TrainingStageHintEvent
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import com.daldano.domain.analytics.TrainingTaskType

abstract class TrainingPresenter<V : BaseScope>(
    protected var speechUseCase: SpeechPlayer,
    private val analytics: AnalyticsManager,
    private val remoteDataSource: RemoteDataSource
) : BasePresenter2<V>(), TrainingActions, ChatListener {
    /**
     * Running total of completed steps; every change is pushed to the view by addProgress.
     */
    protected var progress: Int = 0
    /**
     * Set only when loading in attachView succeeds; any action handler that runs before that
     * throws UninitializedPropertyAccessException.
     */
    protected lateinit var trainingModel: TrainingModel
    private var currentExercise: TrainingState? = null

    protected open val hasIntro = true

    /**
     * -1 stands for the intro slot before the first exercise; view positions add 1 when there is
     * an intro.
     */
    protected var currentIndex = if (hasIntro) -1 else 0
    protected var currentExerciseType: ExerciseType = ExerciseType.EMPTY
    /**
     * Types whose start has already been logged, so logExerciseTypeStarted fires once per type in
     * a session.
     */
    private var completedExerciseTypes = mutableSetOf<ExerciseType>()
    /**
     * Word id mapped to its distinct misspellings; the set drops repeats of the same spelling.
     */
    private var misspellings = mutableMapOf<Long, MutableSet<String>>()
    /** A wrong answer's result is shown; it is checked when the user goes on (onSkipClicked). */
    private var isWrongAnswerShown = false

    /**
     * When false, a wrong answer shows no feedback and is checked immediately.
     */
    protected open val canAnswer = true
    /**
     * Maximum number of extra copies per word and type, so at most extraCount + 1 exercises share
     * a word and type.
     */
    protected open val extraCount = 1

    protected open var answerResult: AnswerState = AnswerState.CORRECT
    protected open val taskType: TrainingTaskType = TrainingTaskType.TRAIN
    protected var taskPlace: TrainingTaskPlace = TrainingTaskPlace.MainPlace
        private set

    /** The words of this training. */
    protected abstract fun wordsSingle(): Single<List<WordModel>>

    /** The exercises for [words], in the order they are shown. */
    protected abstract fun loadExercises(words: List<WordModel>): Single<List<TrainingState>>

    override fun setTaskPlace(place: TrainingTaskPlace) {
        taskPlace = place
    }

    protected fun addProgress(increaseSize: Int) {
        progress += increaseSize
        view?.setProgress(progress)
    }

    /**
     * The intro counts as one step, so 10 exercises with an intro give a total of 11.
     */
    protected fun updateTotalCount() {
        view?.setTotalCount(trainingModel.allExercises.size + if (hasIntro) 1 else 0)
    }

    open fun showNextScreen() {
        view?.showNext()
    }

    override fun setOnDismissCallback(onDismiss: () -> Unit) {
        view?.setOnDismissCallback(onDismiss)
    }

    /**
     * Skips every exercise of the selected type at once. Progress rises by the number skipped, and
     * the next exercise is animated only if fewer than 2 were skipped; skipping 3 adds 3 and shows
     * the next one without animation.
     */
    override fun onExerciseTypeSelected(exerciseType: ExerciseType) {
        AppLogger.log("[NewBaseTrainingPresenter]: onSkipExerciseClicked: $exerciseType")
        logSkipAnalytics()
        onExerciseTypeEnded(exerciseType)

        val exercisesSize: Int = trainingModel.countOf(exerciseType)
        addProgress(exercisesSize)
        trainingModel.updateAnswer(exerciseType, answerResult)
        if (trainingModel.isFinished()) {
            onTrainingEnd()
        } else {
            view?.showExercises(trainingModel.allExercises, hasIntro)
            showCurrentExercise(exercisesSize < 2)
        }
    }

    override fun onNextClicked() {
        // After a 200 ms delay, counts the step, marks the current exercise complete and shows the
        // next one.
        DelayedExecutor.execute(this, 200) {
            addProgress(1)
            currentExercise?.complete()
            showCurrentExercise(true)
        }
    }

    override fun onBackClicked() {
        showCurrentExercise(true)
        addProgress(1)
    }

    open fun onExerciseExit() {
        logExitAnalytics()
        view?.showExit()
    }

    /**
     * A pending wrong-answer result is checked first, so the exercise is requeued or completed
     * before the next one is chosen.
     */
    override fun onSkipClicked() {
        if (isWrongAnswerShown) {
            isWrongAnswerShown = false
            checkAnswer()
        }
        moveToNextExercise()
    }

    /**
     * Feedback uses the dictionary row whose id matches answerId, or null if none does. The !!
     * throws if no exercise is current.
     */
    override fun onWrongAnswer(answerId: Long?, answerString: String?) {
        if (canAnswer) {
            view?.showAnswerResult(
                AnswerFeedback.fromExerciseType(
                    currentExercise?.dictionaryRows?.firstOrNull { it.id == answerId },
                    currentExercise?.word!!,
                    currentExerciseType,
                    answerString
                )
            )
            isWrongAnswerShown = true
        } else checkAnswer()

        // Analytics records the typed answer, else the matched row's writing, else an empty
        // string.
        logAnswerAnalytics(answerString ?: currentExercise?.dictionaryRows?.firstOrNull { it.id == answerId }?.writing.orEmpty())

    }

    override fun onCloseClicked() {
        AppLogger.log("[NewBaseTrainingPresenter]: onHintUsed")
        // Counts a hint in the model and logs it with the current word.
        trainingModel.addHint()
        AppLogger.log("[NewBaseTrainingPresenter]: hintsCount increased to ${trainingModel.getHintsCount()}")
        logHintAnalytics()
    }

    protected open fun onExerciseTypeEnded(exerciseType: ExerciseType) {
        when (exerciseType) {
            ExerciseType.CONSTRUCTOR -> {
                if (FeatureFlags.isAppVersionSupported()) {
                    view?.setConstructorEnabled(false)
                }
            }
            else -> {}
        }
        AppLogger.log("[NewBaseTrainingPresenter]: onExerciseTypeEnded: $exerciseType")
    }

    protected open fun onNewExerciseTypeStarted(exerciseType: ExerciseType) {
        AppLogger.log("[NewBaseTrainingPresenter]: onNewExerciseTypeStarted: $exerciseType")
        when (exerciseType) {
            ExerciseType.CONSTRUCTOR -> {
                if (FeatureFlags.isAppVersionSupported()) {
                    view?.setConstructorEnabled(true)
                }
            }
            else -> {}
        }
        // Hooks run on every type change, but the start event is logged only the first time a type
        // appears.
        if (!completedExerciseTypes.contains(exerciseType)) {
            completedExerciseTypes.add(exerciseType)
            logExerciseTypeStarted()
        }
    }

    protected open fun onIntroShown() {
        AppLogger.log("[NewBaseTrainingPresenter]: onIntroShown")
    }

    /**
     * Counts the exercises sharing the current word and type. With extraCount 1, a first wrong
     * answer finds 1, so a copy is queued and no progress is added. A wrong answer on that copy
     * finds 2, which equals the limit, so progress rises by 1 and no copy is added. Speaking
     * exercises are completed with a further progress step instead of being requeued.
     */
    protected open fun checkAnswer() {
        view?.hideAnswer()

        val exercisesCountByWords = trainingModel.allExercises.count {
            it.type == currentExercise?.type && it.word.id == currentExercise?.word?.id
        }

        if (exercisesCountByWords == extraCount + 1) addProgress(1)
        if (currentExerciseType == ExerciseType.SPEAKING) {
            addProgress(1)
            currentExercise?.complete()
        } else {
            addCurrentExerciseCopy()
            currentExercise?.skip()
        }
    }

    /**
     * Subclasses override this to finish the session; the base only sends misspellings.
     */
    protected open fun onTrainingEnd() {
        sendMisspellings()
        AppLogger.log("[NewBaseTrainingPresenter]: onTrainingEnd")
    }

    override fun attachView(view: V) {
        super.attachView(view)

        // Words are loaded once and passed both to loadExercises and to the mapper. Errors are
        // only printed, which leaves trainingModel unset.
        val disposable = wordsSingle()
            .flatMap { words ->
                loadExercises(words)
                    .map(TrainingModelMapper(words))
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ trainingModel ->
                this.trainingModel = trainingModel
                // The current exercise is chosen before the list is shown, so the view and
                // presenter agree on the starting exercise.
                selectFirstExercise()
                updateTotalCount()
                view.showExercises(trainingModel.allExercises, hasIntro)
                if (hasIntro) onIntroShown()
            }, TrainingErrorLogger)

        addDisposable(disposable)
    }

    override fun detachView(view: V) {
        super.detachView(view)
        // Releases the speech player whenever the view detaches.
        speechUseCase.release()
    }

    protected fun moveToNextExercise() {
        showCurrentExercise(true)
    }

    private class TrainingModelMapper(
        private val words: List<WordModel>,
    ) : Function<List<TrainingState>, TrainingModel> {
        /**
         * Copies the exercises into a new mutable list so that addExercise can append copies
         * without touching the loaded list.
         */
        override fun apply(exercises: List<TrainingState>): TrainingModel =
            TrainingModel(words, ArrayList(exercises), ArrayList())
    }

    object TrainingErrorLogger : Consumer<Throwable> {
        override fun accept(it: Throwable) {
            it.printStackTrace()
        }
    }

    object MisspellingErrorLogger : Consumer<Throwable> {
        override fun accept(it: Throwable) {
            it.printStackTrace()
        }
    }

    private fun sendMisspellings() {
        if (misspellings.isNotEmpty()) {
            // Misspellings are cleared only after a successful send, so a failed send keeps them.
            val disposable = remoteDataSource.sendSttMisspellings(misspellings)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action { misspellings.clear() }, MisspellingErrorLogger)
            addDisposable(disposable)
        }
    }

    private fun selectFirstExercise() {
        // With an intro, nothing is selected here, and the first exercise is picked by
        // showCurrentExercise when the user moves on.
        if (!hasIntro) {
            trainingModel.allExercises.firstOrNull()?.let {
                currentExercise = it
                currentExerciseType = it.type
                onNewExerciseTypeStarted(it.type)
            }
        }
    }

    protected fun showCurrentExercise(withAnim: Boolean) {
        if (trainingModel.isFinished()) onTrainingEnd() else {
            // The model decides the order, including requeued copies. The type tracking below
            // ignores EMPTY exercises, and the previous type is ended only if it was not EMPTY.
            currentIndex = trainingModel.findNextIndex()
            currentExercise = trainingModel.allExercises[currentIndex]

            if (currentExercise?.type != ExerciseType.EMPTY && currentExercise?.type != currentExerciseType) {
                if (currentExerciseType != ExerciseType.EMPTY) {
                    onExerciseTypeEnded(currentExerciseType)
                }
                currentExerciseType = currentExercise!!.type
                onNewExerciseTypeStarted(currentExercise!!.type)
            }

            // With an intro, index 0 is shown at position 1.
            view?.showExercise(currentIndex + if (hasIntro) 1 else 0, withAnim)
        }
    }

    override fun reportMisspelling(wordId: Long, misspelling: String) {
        val wordMisspellings = misspellings[wordId]
        if (wordMisspellings != null) {
            wordMisspellings.add(misspelling)
        } else misspellings[wordId] = mutableSetOf(misspelling)
    }

    protected fun addCurrentExerciseCopy() {
        // Appends a copy with shuffled answer rows only while fewer than extraCount + 1 exercises
        // share this word and type; the view gets the appended copy.
        val exercisesCountByWords = trainingModel.allExercises.count {
            it.type == currentExercise?.type && it.word.id == currentExercise?.word?.id
        }
        if (exercisesCountByWords < extraCount + 1) {
            currentExercise?.let {
                trainingModel.addExercise(it.copy(
                    dictionaryRows = it.dictionaryRows.shuffled()
                ))
            }

            view?.showExtraExercise(trainingModel.allExercises.last())
        }
    }

    private fun logAnswerAnalytics(userAnswer: String) {
        analytics.trackEvent(
            TrainingAnswerEvent(
                AnalyticsFormatter.exerciseTypeToStageType(currentExerciseType),
                (currentExercise?.word?.writing ?: ""),
                userAnswer,
                (currentExercise?.word?.writing ?: "").length,
                taskType.task
            )
        )
    }

    private fun logSkipAnalytics() {
        analytics.trackEvent(
            TrainingSkipEvent(
                AnalyticsFormatter.exerciseTypeToStageType(currentExerciseType)
            )
        )
    }

    private fun logExerciseTypeStarted() {
        analytics.trackEvent(
            TrainingExerciseTypeStartEvent(
                AnalyticsFormatter.exerciseTypeToStageType(currentExerciseType)
            )
        )
    }

    private fun logHintAnalytics() {
        currentExercise?.let {
            analytics.trackEvent(TrainingStageHintEvent(it.word.writing, taskPlace))
        }
    }

    private fun logExitAnalytics() {
        analytics.trackEvent(
            TrainingStageCancelEvent(
                AnalyticsFormatter.exerciseTypeToStageType(currentExerciseType)
            )
        )
    }

    companion object
}
