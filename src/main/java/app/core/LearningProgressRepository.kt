/*
 * Stores per-word learning progress through a DAO and works out how that progress changes after
 * exercises and reviews. Most public methods wrap DAO calls in RxJava Singles or Completables, and
 * read errors become empty lists or zero. The update methods change the given model inside
 * Single.fromCallable, so nothing changes until subscription, and then save it through
 * saveProgress. Two BitSets on the model drive the exercise logic: errorExercises marks exercises
 * answered with errors and learnedExercises marks finished ones, and both use the same
 * exercise-to-bit mapping. Review scheduling keeps two counters, repetitionStep and
 * repetitionFastBrainStep, and turns each into a date with daysFromNow.
 */
package app.core

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Function
import java.util.BitSet
import javax.inject.Inject

class LearningProgressRepository @Inject constructor(
    private val learningProgressDao: LearningProgressDao,
    private val dateUtilCompat: DateUtils
) : LearningProgressRepository2 {


    /**
     * Sets the exercise's error bit and returns the same changed model, so updateErrorForExercise
     * can save it.
     */
    private fun markExerciseError(progress: LearningProgressModel,
                                  exercise: ExerciseType): LearningProgressModel {
        setExerciseFlag(progress, true, exercise)
        return progress
    }

    /**
     * Moves the fast review counter one stage forward in place, for updateFastBoostProgress.
     */
    private fun applyFastBoost(progress: LearningProgressModel): LearningProgressModel {
        advanceReviewStage(progress)
        return progress
    }

    /**
     * Advances the main review counter in place; at its first step this also advances the fast
     * review stage.
     */
    private fun applyIntensityProgress(progress: LearningProgressModel) = progress.apply { updateNextReviewDate(progress) }

    /**
     * Logs the failure and reports zero active words, so callers see an error as an empty count.
     */
    private fun recoverActiveCount(it: Throwable): Int {
        it.printStackTrace()
        return 0
    }

    /**
     * This fallback and the ones after it turn a failed query into an empty list, so callers
     * cannot tell a failure from having no rows.
     */
    private fun fallbackTopicOnError(it: Throwable) = listOf<LearningProgressModel>()

    private fun fallbackIdsOnError(it: Throwable) = listOf<LearningProgressModel>()

    private fun fallbackTopicListOnError(it: Throwable) = listOf<LearningProgressModel>()

    private fun fallbackListOnError(it: Throwable): List<LearningProgressModel> = listOf()

    private fun fallbackAllOnError(it: Throwable): List<LearningProgressModel> = listOf()

    /**
     * Marks the exercise learned and, when removeFlag is true, first clears its error bit. The two
     * choice exercises are handled as a pair: clearing removes bits 0 and 1 together, and each one
     * whose bit is set in errorsOn (read before the clearing) is also marked learned.
     */
    private fun applyExerciseProgress(progress: LearningProgressModel,
                                      exerciseType: ExerciseType,
                                      removeFlag: Boolean): LearningProgressModel {

        if (exerciseType == ExerciseType.CHOICE_OF_TWO || exerciseType == ExerciseType.CHOICE_OF_FOUR_TO_ENG) {
            val errorsOn = progress.errorExercises
            if (removeFlag) {
                setExerciseFlag(progress, false, ExerciseType.CHOICE_OF_TWO)
                setExerciseFlag(progress, false, ExerciseType.CHOICE_OF_FOUR_TO_ENG)
            }
            setExerciseLearned(progress, true, exerciseType)
            if (errorsOn[0]) {
                setExerciseLearned(progress, true, ExerciseType.CHOICE_OF_TWO)
            }
            if (errorsOn[1]) {
                setExerciseLearned(progress, true, ExerciseType.CHOICE_OF_FOUR_TO_ENG)
            }
        } else {
            if (removeFlag) {
                setExerciseFlag(progress, false, exerciseType)
            }
            setExerciseLearned(progress, true, exerciseType)
        }
        return progress
    }

    /**
     * isAllExercisesDone needs learnedMask to equal this value exactly, and markWordAsKnown passes
     * it to the DAO.
     */
    companion object {
        // Bits 0..4 of the learned-exercises set
        val allExercisesMask: Long = BitSetUtils.toLong(
                BitSet().apply {
                    set(0, true)
                    set(1, true)
                    set(2, true)
                    set(3, true)
                    set(4, true)
                })
    }

    /**
     * Single.zip hands results over as an untyped array in source order, so each element is cast
     * back and the list keeps the order of the ids.
     */
    private object ProgressArrayMapper : Function<Array<Any>, List<LearningProgressModel>> {
        override fun apply(it: Array<Any>) = it.map { it as LearningProgressModel }
    }

    /**
     * A failed count becomes 0 after the stack trace is printed.
     */
    override fun getKnownCountByTopic(topicId: Long) = learningProgressDao.countByTopic(topicId).onErrorReturn { recoverTopicCount(it) }

    override fun resetAllProgress(): Completable = learningProgressDao.deleteAll()

    override fun resetProgressForWord(wordId: Long) = learningProgressDao.deleteById(wordId)

    override fun deleteProgressForWords(wordIds: List<Long>) = learningProgressDao.incrementTranslationSentencesFinished(wordIds)

    override fun getProgressByTopic(topicId: Long): Single<List<LearningProgressModel>> = learningProgressDao.getSentenceQueueByTopic(topicId).onErrorReturn({ fallbackTopicOnError(it) })

    override fun saveAllProgress(progresses: List<LearningProgressModel>) = learningProgressDao.insertAll(progresses)

    override fun getActiveCount(): Single<Int> = learningProgressDao.countEnabledWords().onErrorReturn { recoverActiveCount(it) }

    override fun getAllProgress(): Single<List<LearningProgressModel>> = learningProgressDao.getSentenceQueue().onErrorReturn { fallbackAllOnError(it) }

    override fun incrementTranslationPracticeFinished(wordIds: List<Long>): Completable = learningProgressDao.incrementTranslationPracticeFinished(wordIds)

    override fun getProgressByIds(ids: List<Long>): Single<List<LearningProgressModel>> = learningProgressDao.getByIds(ids).onErrorReturn { fallbackIdsOnError(it) }

    override fun getProgressForTopic(topicId: Long): Single<List<LearningProgressModel>> = learningProgressDao.getTranslationPracticeQueue(topicId).onErrorReturn { fallbackTopicListOnError(it) }

    /**
     * Loads or creates the word's row first so that a row exists before markDeleted runs; the
     * loaded model itself is not used.
     */
    override fun markWordAsDone(wordId: Long): Completable = getOrCreateProgress(wordId).flatMapCompletable { learningProgressDao.markDeleted(wordId) }

    override fun getInProgressList(): Single<List<LearningProgressModel>> = learningProgressDao.getRepetitionQueue().onErrorReturn({ fallbackListOnError(it) })

    override fun getProgressCount(): Completable = learningProgressDao.deleteUntouched()

    /**
     * Each id gets its own lookup-or-create request; the zip emits once all of them succeed and
     * fails if any one fails.
     */
    override fun getProgressesForIds(ids: List<Long>): Single<List<LearningProgressModel>> {
        // An empty id list returns an empty list at once instead of zipping no sources.
        if (ids.isEmpty()) return Single.just(listOf())
        val getProgressRequests = ids.map { getOrCreateProgress(it) }
        return Single.zip(getProgressRequests, ProgressArrayMapper)
    }

    /**
     * When getById fails, a new row is created and the lookup runs again; that second lookup
     * recovers the same way if it also fails.
     */
    fun getOrCreateProgress(id: Long): Single<LearningProgressModel> {
        return learningProgressDao.getById(id).onErrorResumeNext { createProgressForWord(id).andThen(getOrCreateProgress(id)) }
    }

    /**
     * Lists the exercises whose error bit is set, in a fixed order. Bits 0 and 1 both give a
     * single CHOICE_OF_FOUR_TO_ENG entry, and bit 7 adds nothing. For example, bits {1, 3} give
     * [CHOICE_OF_FOUR_TO_ENG, CONSTRUCTOR], and no set bits give an empty list.
     */
    override fun getAvailableExercises(progress: LearningProgressModel): List<ExerciseType> {
        val exercises = mutableListOf<ExerciseType>()
        val errorsOn = progress.errorExercises
        if (errorsOn[0] || errorsOn[1]) {
            exercises.add(ExerciseType.CHOICE_OF_FOUR_TO_ENG)
        }
        if (errorsOn[2]) {
            exercises.add(ExerciseType.CHOICE_OF_FOUR_FROM_ENG)
        }
        if (errorsOn[3]) {
            exercises.add(ExerciseType.CONSTRUCTOR)
        }
        if (errorsOn[4]) {
            exercises.add(ExerciseType.CHOICE_OF_FOUR_LISTENING)
        }
        if (errorsOn[5]) {
            exercises.add(ExerciseType.CHOICE_OF_THREE_LISTENING)
        }
        if (errorsOn[6]) {
            exercises.add(ExerciseType.SPEAKING)
        }
        return exercises
    }

    /**
     * Sets or clears one error bit and assigns the set back to the model.
     */
    fun setExerciseFlag(progress: LearningProgressModel,
                        value: Boolean,
                        exercise: ExerciseType) {
        val errorsOn = progress.errorExercises
        // Bit position of the exercise in the progress bit sets
        val index = when (exercise) {
            ExerciseType.CHOICE_OF_TWO -> 0
            ExerciseType.CHOICE_OF_FOUR_TO_ENG -> 1
            ExerciseType.CHOICE_OF_FOUR_FROM_ENG -> 2
            ExerciseType.CONSTRUCTOR -> 3
            ExerciseType.CHOICE_OF_FOUR_LISTENING -> 4
            ExerciseType.CHOICE_OF_THREE_LISTENING -> 5
            ExerciseType.SPEAKING -> 6
            ExerciseType.DRAWING -> 7
            // EMPTY has no bit, so passing it throws IllegalStateException; DRAWING uses bit 7.
            ExerciseType.EMPTY -> throw IllegalStateException()
        }
        errorsOn.set(index, value)
        progress.errorExercises = errorsOn
    }

    /**
     * Increments the fast review step and then schedules by its new value. Steps 1 to 4 set the
     * fast review 2, 7, 30 or 120 days out and turn isOnFastBrain on. Step 5 and beyond turn it
     * off and leave the date as it was. For example, step 2 becomes 3 and the fast review lands 30
     * days from now.
     */
    fun advanceReviewStage(progress: LearningProgressModel) {
        progress.repetitionFastBrainStep = progress.repetitionFastBrainStep + 1
        when (progress.repetitionFastBrainStep) {
            1L -> scheduleReviewAfterDays(progress, 2)
            2L -> scheduleReviewAfterDays(progress, 7)
            3L -> scheduleReviewAfterDays(progress, 30)
            4L -> scheduleReviewAfterDays(progress, 120)
            else -> progress.isOnFastBrain = false
        }
    }

    /**
     * fromCallable delays the change until subscription; the same model instance is changed and
     * then saved.
     */
    override fun updateFastBoostProgress(progress: LearningProgressModel): Completable = Single.fromCallable { applyFastBoost(progress) }.flatMapCompletable { saveProgress(it) }

    /**
     * Increments repetitionStep before choosing a branch, so the 0 branch is reached only from -1.
     * Steps 1 to 5 give 1, 5, 14, 60 and 180 days, and any higher step gives 365. Reaching step 1
     * also advances the fast review stage, so a new word with both steps at 0 gets a review
     * tomorrow and a fast review in 2 days.
     */
    fun updateNextReviewDate(progress: LearningProgressModel) {
        progress.repetitionStep = progress.repetitionStep + 1
        when (progress.repetitionStep) {
            0L -> progress.repetitionDate = dateUtilCompat.daysFromNow(0)
            1L -> {
                progress.repetitionDate = dateUtilCompat.daysFromNow(1)
                advanceReviewStage(progress)
            }
            2L -> progress.repetitionDate = dateUtilCompat.daysFromNow(5)
            3L -> progress.repetitionDate = dateUtilCompat.daysFromNow(14)
            4L -> progress.repetitionDate = dateUtilCompat.daysFromNow(60)
            5L -> progress.repetitionDate = dateUtilCompat.daysFromNow(60 * 3)
            else -> progress.repetitionDate = dateUtilCompat.daysFromNow(365)
        }
    }

    override fun updateProgressForExercise(progress: LearningProgressModel,
                                           exercise: ExerciseType,
                                           clearError: Boolean): Completable = Single.fromCallable { applyExerciseProgress(progress, exercise, clearError) }.flatMapCompletable { saveProgress(it) }

    /**
     * Sets the fast review date and puts the word on the fast review track.
     */
    fun scheduleReviewAfterDays(progress: LearningProgressModel, day: Int) {
        progress.repetitionFastBrainDate = dateUtilCompat.daysFromNow(day)
        progress.isOnFastBrain = true
    }

    override fun updateErrorForExercise(progress: LearningProgressModel, exercise: ExerciseType): Completable =
            Single.fromCallable { markExerciseError(progress, exercise) }
                    .flatMapCompletable {
                        saveProgress(it)
                    }

    /**
     * Reads isAllExercisesDone before changing the bit, so learnedDate is set to today only when
     * this call moves the word from not done to done. Setting bits on a word that is already done
     * leaves the date unchanged.
     */
    fun setExerciseLearned(progress: LearningProgressModel,
                           value: Boolean,
                           exercise: ExerciseType) {
        val isDone = isAllExercisesDone(progress)
        progress.learnedExercises.let {
            val index = when (exercise) {
                ExerciseType.CHOICE_OF_TWO -> 0
                ExerciseType.CHOICE_OF_FOUR_TO_ENG -> 1
                ExerciseType.CHOICE_OF_FOUR_FROM_ENG -> 2
                ExerciseType.CONSTRUCTOR -> 3
                ExerciseType.CHOICE_OF_FOUR_LISTENING -> 4
                ExerciseType.CHOICE_OF_THREE_LISTENING -> 5
                ExerciseType.SPEAKING -> 6
                ExerciseType.DRAWING -> 7
                ExerciseType.EMPTY -> throw IllegalStateException()
            }
            it.set(index, value)
            progress.learnedExercises = it
        }
        if (!isDone && isAllExercisesDone(progress)) progress.learnedDate = dateUtilCompat.daysFromNow(0)
    }

    override fun updateIntensityProgress(progress: LearningProgressModel): Completable = Single.fromCallable { applyIntensityProgress(progress) }.flatMapCompletable { saveProgress(it) }

    /**
     * Makes sure a row exists, then passes allExercisesMask to markAsKnown for that word.
     */
    override fun markWordAsKnown(wordId: Long): Completable {
        return getOrCreateProgress(wordId).flatMapCompletable {
            learningProgressDao.markAsKnown(wordId, allExercisesMask)
        }
    }

    /**
     * A new row starts with both review steps at 0 and with the creation, review and fast review
     * dates all set to today.
     */
    fun createProgressForWord(wordId: Long): Completable {
        val now = dateUtilCompat.daysFromNow(0)
        return saveProgress(LearningProgressModel(wordId, now, repetitionStep = 0, repetitionDate = now, repetitionFastBrainStep = 0, repetitionFastBrainDate = now))
    }

    /**
     * Model writes here, including new rows from createProgressForWord, go through the DAO's
     * update.
     */
    fun saveProgress(learningProgressModel: LearningProgressModel): Completable {
        return learningProgressDao.update(learningProgressModel)
    }

    fun isAllExercisesDone(progress: LearningProgressModel): Boolean = progress.learnedMask == allExercisesMask

    /**
     * Used by getKnownCountByTopic: logs the error and reports a count of 0.
     */
    private fun recoverTopicCount(it: Throwable): Int {
        it.printStackTrace()
        return 0
    }
}
