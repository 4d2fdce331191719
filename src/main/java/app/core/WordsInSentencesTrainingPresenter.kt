/*
 * Drives a words-in-sentences training screen. Attaching a view loads a
 * WordsInSentencesTrainingModel for the configured word ids off the main thread. Answer, skip and
 * hint callbacks from the view then advance the exercise, the progress bar, answer sounds, spoken
 * sentences and analytics. The model holds the current position; showExercise copies its index
 * into currentExerciseIndex, currentExercise and currentExerciseType, which the answer and
 * tracking methods read. setWordIds must come before attachView, and any callback touching
 * trainingModel needs the load to have finished.
 */
package app.core

import com.daldano.domain.analytics.AnalyticsFormatter
import com.daldano.domain.analytics.TrainingTaskPlace
import com.daldano.domain.analytics.TrainingTaskType
import kotlin.math.min
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject

class WordsInSentencesTrainingPresenter @Inject constructor(
    private val wordsInSentencesUseCase: WordsInSentencesTrainingUseCase,
    private val speechUseCase: SpeechPlayer,
    private val answerSoundUseCase: AnswerSoundPlayer,
    private val analytics: AnalyticsManager
) : BasePresenter2<TrainingView3>(), WordsInSentencesTrainingListener {

    /**
     * Assigned only in the load callback of attachView; as a lateinit property, reading it before
     * then throws UninitializedPropertyAccessException.
     */
    private lateinit var trainingModel: WordsInSentencesTrainingModel
    private var wordIds: List<Long> = emptyList()

    private var currentExerciseIndex: Int = 0
    private var currentExercise: WordSentenceExercise? = null
    private var currentExerciseType: ExerciseType2? = null
    private var answeredCount: Int = 0
    /**
     * Exercise index at which trackExerciseBatch next sends a stage-start event; it is moved to
     * the end of each reported batch.
     */
    private var checkpointIndex: Int = 0

    private var trainingTaskType = TrainingTaskType.TRAIN
    private var trainingTaskPlace: TrainingTaskPlace = TrainingTaskPlace.MainPlace

    /**
     * Read only when attachView starts the load, so later calls do not change an already loaded
     * model.
     */
    fun setWordIds(wordIds: List<Long>) {
        this.wordIds = wordIds
    }

    override fun attachView(view: TrainingView3) {
        super.attachView(view)

        // The model is fetched on the io scheduler and handled on the main thread; on failure the
        // error is only printed and trainingModel stays unset.
        val disposable = wordsInSentencesUseCase.getTrainingModel(wordIds)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ db ->
                trainingModel = db

                // An empty exercise list leaves currentExercise and currentExerciseType null, so
                // the skip, exit and error trackers return early.
                currentExercise = trainingModel.getAllExercises().firstOrNull()
                currentExerciseType = currentExercise?.exerciseType

                showExerciseCount()
                view.showSentences(trainingModel.getAllExercises())

                trackExerciseBatch()
            }, { it.printStackTrace() })

        addDisposable(disposable)
    }

    /**
     * Sends a stage event only when the current index has reached the checkpoint. It counts each
     * exercise type in the next four exercises (fewer at the end), then moves the checkpoint past
     * them. Example with 10 exercises: at index 0 it reports 0..3 and sets the checkpoint to 4; at
     * index 8 it takes min(12, 10) = 10 and reports 8..9. An empty list still sends an event with
     * all counts at zero.
     */
    private fun trackExerciseBatch() {
        val currentIndex = currentExerciseIndex
        val nextCheckpointIndex = if (currentIndex != checkpointIndex) {
            checkpointIndex
        } else {
            val nextIndex = min(currentIndex + 4, trainingModel.getAllExercises().size)
            val batch: List<WordSentenceExercise> = trainingModel.getAllExercises().subList(currentExerciseIndex, nextIndex)
            val insertedExercisesBatch = batch.count { it.exerciseType == ExerciseType2.INSERT_WORD }

            val typedExercisesBatch = batch.count { it.exerciseType == ExerciseType2.CONSTRUCTOR }

            val pronouncedExercisesBatch = batch.count { it.exerciseType == ExerciseType2.CONSTRUCTOR_AUDIO }

            val suggestedExercisesBatch = batch.count { it.exerciseType == ExerciseType2.CONSTRUCTOR_INVERSE }

            analytics.trackEvent(
                WordsInSentencesStageStartEvent(
                    insertWord = insertedExercisesBatch,
                    constructor = typedExercisesBatch,
                    constructorInverse = suggestedExercisesBatch,
                    constructorAudio = pronouncedExercisesBatch,
                    wordsCount = getTrainingModel().getWordsCount()
                )
            )

            nextIndex
        }

        checkpointIndex = nextCheckpointIndex
    }

    fun trackExerciseSkipped() {
        val exerciseType = currentExerciseType
        if (exerciseType == null) {
            return
        }

        val exerciseName = AnalyticsFormatter.wordsInSentenceExerciseToString(exerciseType)
        analytics.trackEvent(WordsInSentencesSkipEvent(exerciseName))
    }

    /**
     * Sends the hint event for the current exercise; a null writing or word is sent as an empty
     * string.
     */
    fun trackExerciseProgress() {
        val exercise = currentExercise ?: return
        val exerciseType = currentExerciseType ?: return

        val typeName = AnalyticsFormatter.wordsInSentenceExerciseToString(exerciseType)
        analytics.trackEvent(
            WordInSentenceHintEvent(
                type = typeName,
                sentenceText = exercise.writing.orEmpty(),
                sentenceId = exercise.sentenceId,
                wordText = exercise.word.orEmpty(),
                wordId = exercise.wordId
            )
        )
    }

    fun trackExerciseExited() {
        val exerciseType = currentExerciseType
        if (exerciseType == null) {
            return
        }

        val exerciseName = AnalyticsFormatter.wordsInSentenceExerciseToString(exerciseType)
        analytics.trackEvent(WordsInSentencesCancelEvent(exerciseName))
    }

    /**
     * Running total shown on the progress bar; it is only ever increased, by answers and by
     * skipped exercise types.
     */
    private var progressCount: Int = 0

    private fun addProgress(increaseSize: Int) {
        progressCount += increaseSize

        getView()
            ?.setProgress(progressCount)
    }

    override fun detachView(view: TrainingView3) {
        super.detachView(view)
        // Releases the speech player whenever the view detaches, even if training is unfinished.
        speechUseCase.release()
    }

    override fun onExerciseEnded() {
        // Reports a cancel event with the current exercise type before the completion screen is
        // shown.
        trackExerciseExited()
        getView()?.showCompletion()
    }

    fun getTrainingModel(): WordsInSentencesTrainingModel {
        return trainingModel
    }

    override fun onLoadingRetry() {
        getView()?.showLoading()
    }

    override fun onCorrectAnswer(userAnswer: Any) {
        answerSoundUseCase.playCorrectIfEnabled()
        // speakCurrentWord only posts a delayed task, so here the speech starts after markCorrect
        // has already run.
        speakCurrentWord()
        currentExercise?.markCorrect()

        currentExercise?.let {
            getView()?.onAnswerSubmitted(
                sentenceId = it.sentenceId,
                userAnswer = userAnswer,
                trainingType = currentExerciseType!!
            )
        }
    }

    override fun onWrongAnswer(userAnswer: Any) {
        answerSoundUseCase.playWrongIfEnabled()
        currentExercise?.markWrong()
        speakCurrentWord()

        currentExercise?.let {
            getView()?.onAnswerSubmitted(
                sentenceId = it.sentenceId,
                userAnswer = userAnswer,
                trainingType = currentExerciseType!!
            )
        }
    }

    /**
     * Counts the model's exercises that share the current exercise's type and sentence id.
     * Progress moves by one only when that count equals answeredCount + 1. Example with
     * answeredCount 0: a sentence used once for this type gives 1 and adds a step; one used twice
     * gives 2 and adds nothing.
     */
    override fun onAnswerResult(isAnswerCorrect: Boolean,
                                userAnswer: String,
                                aiResponseEnum: Verdict) {
        val currentExerciseType = currentExercise?.exerciseType
        val newExerciseCount = trainingModel.getAllExercises().count {
            it.exerciseType == currentExerciseType
                && currentExercise?.let { currentExercise ->
                    it.sentenceId == currentExercise.sentenceId
                } == true
        }

        if (newExerciseCount == answeredCount + 1) {
            addProgress(1)
        }

        // Only wrong answers are sent to analytics, together with the verdict.
        if (!isAnswerCorrect) {
            trackAnswer(userAnswer, aiResponseEnum)
        }

        // showExercise takes its position from the model, so the model's reported index decides
        // what is shown next.
        showExercise(withAnim = true)
    }

    fun logExerciseTypeEnded(exerciseType: ExerciseType2) {
        AppLogger.log("$TAG: onExerciseTypeEnded: $exerciseType")
    }

    fun onExerciseTypeStarted(exerciseType: ExerciseType2) {
        AppLogger.log("$TAG: onNewExerciseTypeStarted: $exerciseType")

        // The skip button is offered only for audio constructor exercises.
        val isSkipAvailable = exerciseType == ExerciseType2.CONSTRUCTOR_AUDIO
        getView()
            ?.setSkipButtonVisible(isSkipAvailable)
    }

    fun setTrainingTaskPlace(trainingTaskPlace: TrainingTaskPlace) {
        this.trainingTaskPlace = trainingTaskPlace
    }

    override fun onSkipExerciseClicked(exerciseType: ExerciseType2) {
        AppLogger.log("$TAG: onSkipExerciseClicked: $exerciseType")

        // The skip event uses currentExerciseType before anything changes; the remaining count is
        // read before skipExerciseType runs.
        trackExerciseSkipped()
        logExerciseTypeEnded(exerciseType)
        addProgress(trainingModel.getRemainingCount(exerciseType))
        trainingModel.skipExerciseType(exerciseType)

        getView()?.showNextExercise()

        // Resetting the checkpoint to the model's new index makes the next showExercise see index
        // == checkpoint, so trackExerciseBatch sends a fresh stage event for the exercises after
        // the skipped type.
        checkpointIndex = trainingModel.getCurrentExerciseIndex()
        if (trainingModel.isCompleted()) {
            finishTraining()
        } else {
            getView()?.showSentences(trainingModel.getAllExercises())

            DelayedExecutor.schedule(this, 0) {
                showExercise(false)
            }
        }
    }

    override fun onHintUsed() {
        AppLogger.log("$TAG: onHintUsed")

        // The hint is recorded in the model before the hint event is sent.
        trainingModel.useHint()
        trackExerciseProgress()
    }

    private fun showExercise(withAnim: Boolean) {
        // A completed model ends training here, so this method is also the normal path to
        // finishTraining after the last answer.
        if (trainingModel.isCompleted()) {
            finishTraining()
        } else {
            currentExerciseIndex = trainingModel.getCurrentExerciseIndex()
            val exercise = trainingModel.getAllExercises()[currentExerciseIndex]
            currentExercise = exercise

            // Log exercise type change
            if (exercise.exerciseType != currentExerciseType) {
                currentExerciseType?.let { logExerciseTypeEnded(it) }
                currentExerciseType = exercise.exerciseType
                onExerciseTypeStarted(currentExerciseType!!)
            }

            // The view is told the index of the exercise to show, so it must hold the same list
            // passed to showSentences.
            getView()?.showExercise(currentExerciseIndex, withAnim)

            // Runs after each shown exercise but only reports when the checkpoint is reached.
            trackExerciseBatch()
        }
    }

    private fun speakCurrentWord() {
        val exerciseType = currentExerciseType

        // Only insert-word and constructor exercises read the sentence aloud. The delay is 200 ms
        // when answer sounds are enabled, so the sentence does not start together with the answer
        // sound.
        if (exerciseType == ExerciseType2.INSERT_WORD || exerciseType == ExerciseType2.CONSTRUCTOR) {
            val playSoundDelay = if (answerSoundUseCase.isSoundEnabled()) 200L else 0L

            DelayedExecutor.postDelayed(this, playSoundDelay) {
                // currentExercise is read when the delayed task runs, not when it is posted, so
                // the sentence spoken is that of the exercise current at that moment.
                currentExercise?.let {
                    speechUseCase.speakSentence(it.sentenceId, SpeechRateHolder.SpeechSpeed.NORMAL)
                }
            }
        }
    }

    /**
     * Saves the result with the chosen task place on the io scheduler; the trained-words count
     * reaches the view only when that completes, and errors are just printed.
     */
    private fun finishTraining() {
        AppLogger.log("$TAG: onTrainingEnd")
        val disposable = wordsInSentencesUseCase
            .onTrainingEnd(trainingModel, trainingTaskPlace)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                notifyTrainingFinished()
            }, { it.printStackTrace() })
        addDisposable(disposable)
    }

    private fun notifyTrainingFinished() {
        getView()?.showWordsTrainedCount(
            trainingModel.getWordsCount()
        )
    }

    private fun showExerciseCount() {
        // The progress maximum is the total exercise count, matching the one-step-per-exercise
        // increments of addProgress.
        getView()?.setProgressMax(trainingModel.getAllExercises().size)
    }

    private fun trackAnswer(userAnswer: String, aiResponseEnum: Verdict) {
        // Nothing is sent before any exercise type is known; missing text fields become empty
        // strings and missing ids become 0.
        val type = currentExerciseType ?: return

        analytics.trackEvent(
            WordsInSentencesErrorEvent(
                type = AnalyticsFormatter.wordsInSentenceExerciseToString(type),
                sentenceText = currentExercise?.writing.orEmpty(),
                sentenceId = currentExercise?.sentenceId ?: 0L,
                wordText = currentExercise?.word.orEmpty(),
                wordId = currentExercise?.wordId ?: 0L,
                userAnswer = userAnswer,
                aiRespond = AnalyticsFormatter.verdictToString(aiResponseEnum)
            )
        )
    }

    companion object {
        /**
         * Prefix for every log line this presenter writes through AppLogger.
         */
        private const val TAG = "[WordsInSentencesTrainingPresenter]"
    }
}
