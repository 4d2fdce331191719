/*
 * Builds the data behind the education menu: today's goals, per-task progress rows, the list of
 * extra training types, topic rows, offers, reward balance and a rating-banner flag.
 * createLearnPlanForToday fills today's goals from settings and word counts.
 * saveProgressIfMigrated passes the last visit's own goals back into visitRepository.increaseGoals
 * after a word claim. getMenu zips the last visit, isFirstTraining and getTopics, then reads the
 * remaining sources synchronously inside the combiner and turns each goal into a TaskProgress row,
 * where null marks a task whose goal is zero. Many reads use blockingGet, so these streams block
 * whichever thread subscribes to them.
 */
package app.core

import com.daldano.presentation.education.EducationPresenter.TrainingInfoWrapper
import com.daldano.presentation.education.widgets.TrainingTaskView
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import kotlin.math.min
import javax.inject.Inject

class EducationMenuUseCase @Inject constructor(
    private val userVisitTrackingUseCase: VisitTracker,
    private val settingsUseCase: SettingsUseCase,
    private val topicRepository: TopicRepository,
    private val wordRepository: WordsRepository,
    private val visitRepository: WordStatisticsRepository,
    private val learningProgressRepository: LearningProgressRepository,
    private val dateUtilCompat: DateUtils,
    private val offersUseCase: SevenDaysOffers,
    private val rewardUseCase: RewardManager,
    private val translationPracticeUseCase: TranslationPracticeUseCase,
    private val wordsInSentencesUseCase: WordsInSentencesTrainingUseCase,
    private val rateUseCase: ReviewPrompt
) {

    /**
     * A PublishSubject delivers only values emitted after a subscriber joins; nothing earlier is
     * replayed.
     */
    val firstTrainingSubject: PublishSubject<Boolean> = PublishSubject.create()

    /**
     * Any count of days with a task finished other than 0 or 1 counts as not the first training.
     */
    fun isFirstTraining(): Single<Boolean> = visitRepository.daysWithTaskFinishedCount
        .flatMap { daysWithTaskFinishedCount ->
            when (daysWithTaskFinishedCount) {
                // No day with a finished task yet means this is the first training.
                0 -> Single.just(true)
                // With one such day, this is still the first training only while
                // dateUtilCompat.isAtTodayStart holds for the latest visit's date.
                1 -> visitRepository.latestVisit.map { dateUtilCompat.isAtTodayStart(it.date) }
                else -> Single.just(false)
            }
        }


    /**
     * Single.just reads firstLaunchAfterWordClaim when this method is called, not when the
     * Completable is subscribed, so a later change to the setting is not seen by an already built
     * Completable.
     */
    fun saveProgressIfMigrated(): Completable = Single.just(settingsUseCase.firstLaunchAfterWordClaim).flatMapCompletable { firstLaunchAfterClaim ->
        if (firstLaunchAfterClaim) {
            visitRepository.lastVisitFlow.flatMapCompletable { visit ->
                settingsUseCase.resetFirstLaunchAfterWordClaim()
                // Only an explicit true re-applies the goals; any other value completes without
                // writing.
                if (visit.areDailyTasksFinished == true) {
                    visitRepository.increaseGoals(visit.repeatWordsGoal, visit.learnWordsGoal, visit.trainWordsGoal, visit.difficultWordsGoal, visit.wordsInSentencesGoal)
                } else
                    Completable.complete()
            }
        } else
            Completable.complete()
    }

    /**
     * Sets today's goals from the daily goal setting and the current word counts, skipping the
     * work if today's plan already exists.
     */
    fun createLearnPlanForToday(): Completable {
        // getProgressCount must complete before the last visit is read; an error there ends the
        // chain before any goal is written.
        return learningProgressRepository.getProgressCount()
            .andThen(visitRepository.lastVisitFlow).flatMapCompletable { todayVisit ->
                if (todayVisit.learnWordsGoal != 0) return@flatMapCompletable Completable.complete()
                val dailyGoal = settingsUseCase.dailyGoal
                // Capped at MAX_WORDS_LEARN: 75 words to repeat give 60, 12 give 12.
                val learnWordsGoal = min(wordRepository.wordsToRepeatCount.blockingGet(), MAX_WORDS_LEARN)
                // All or nothing: with dailyGoal 10, 12 difficult words give 10 but 7 give 0.
                val hardWordsGoal = if (wordRepository.difficultWordsCount.blockingGet() >= dailyGoal) {
                    dailyGoal
                } else {
                    0
                }
                val trainGoal = if (wordRepository.learnedWordsCount.blockingGet() >= dailyGoal) {
                    dailyGoal
                } else {
                    0
                }
                // a quarter of the daily goal, taken four or six times depending on the trained words
                val wordInSentencesGoal = when (wordsInSentencesUseCase.isAiCheckAvailable()) {
                    // Integer division truncates first: dailyGoal 10 gives 2, so the goal is 8
                    // with fewer than 6 known words and 12 otherwise.
                    true -> (dailyGoal / 4) * (if (wordRepository.knownWordsCount.blockingGet() < 6) 4 else 6)
                    false -> 0
                }

                // These blockingGet reads above run synchronously on the thread that delivers the
                // visit.
                return@flatMapCompletable visitRepository.increaseGoals(
                    dailyGoal,
                    trainGoal,
                    learnWordsGoal,
                    hardWordsGoal,
                    wordInSentencesGoal
                )
            }
    }

    /**
     * Builds the difficult-words row; a zero goal yields null so the menu leaves that task out.
     */
    private fun createLearnedItem(
        visit: PermissionStats
    ): TrainingInfoWrapper.TaskProgress? {
        if (visit.difficultWordsGoal == 0) return null

        return TrainingInfoWrapper.TaskProgress(
            completed = visit.difficultWordsTrainedCount,
            count = visit.difficultWordsGoal
        )
    }

    /**
     * Builds the train-words row from trainedWordsCount and trainWordsGoal, or null when that goal
     * is zero.
     */
    private fun createRepeatItem(
        visit: PermissionStats
    ): TrainingInfoWrapper.TaskProgress? {
        if (visit.trainWordsGoal == 0) return null
        return TrainingInfoWrapper.TaskProgress(
            completed = visit.trainedWordsCount,
            count = visit.trainWordsGoal
        )
    }

    /**
     * Builds the words-in-sentences row. && binds tighter than ||, so the row is locked either on
     * a first opening with no learned words, or whenever fewer than MIN_WORDS_FOR_TASK words are
     * known; for example, 3 known words lock it even when isFirstOpening is false.
     */
    private fun createFirstTrainingItem(
        isFirstOpening: Boolean,
        visit: PermissionStats
    ): TrainingInfoWrapper.TaskProgress? {
        if (visit.wordsInSentencesGoal == 0) return null
        return TrainingInfoWrapper.TaskProgress(
            completed = visit.wordsInSentencesCount,
            count = visit.wordsInSentencesGoal,
            isLocked = isFirstOpening && visit.learnedWordsCount == 0 || wordRepository.knownWordsCount
                .blockingGet() < MIN_WORDS_FOR_TASK
        )
    }

    /**
     * fromCallable defers every blocking read until subscription. NewWordsType is always first and
     * the order of the rest is fixed; each optional type needs its own count to reach
     * MIN_WORDS_FOR_TASK.
     */
    fun getTrainingTasks(): Single<List<TrainingTaskView.TrainingType>> = Single.fromCallable {
        val tasks = mutableListOf<TrainingTaskView.TrainingType>()
        // Every task gets the same hasWordsInSentencesGoal flag, taken from whether today's visit
        // has a words-in-sentences goal.
        val hasWordsInSentencesGoal = visitRepository.lastVisitFlow.blockingGet().wordsInSentencesGoal != 0
        tasks += TrainingTaskView.TrainingType.NewWordsType(useNewTextRes = hasWordsInSentencesGoal)
        val learnedWords = wordRepository.wordsLearnedToday.blockingGet()
        // RepeatType appears as soon as at least one word was learned today, with no minimum
        // count.
        if (learnedWords.isNotEmpty()) tasks += TrainingTaskView.TrainingType.RepeatType(
            useNewTextRes = hasWordsInSentencesGoal
        )
        val learnedWordsCount = wordRepository.learnedWordsCount.blockingGet()
        if (learnedWordsCount >= MIN_WORDS_FOR_TASK) tasks += TrainingTaskView.TrainingType.TrainWordsType(
            useNewTextRes = hasWordsInSentencesGoal
        )
        val difficultWordsCount = wordRepository.difficultWordsCount.blockingGet()
        if (difficultWordsCount >= MIN_WORDS_FOR_TASK) tasks += TrainingTaskView.TrainingType.HardWordsType(
            useNewTextRes = hasWordsInSentencesGoal
        )
        val repeatingWordsCount = wordRepository.repeatingWordsCount.blockingGet()
        // Translation practice needs both enough repeating words and the feature being available.
        if (repeatingWordsCount >= MIN_WORDS_FOR_TASK && translationPracticeUseCase.isTranslationPracticeAvailable())
            tasks += TrainingTaskView.TrainingType.TranslationPracticeType(
            useNewTextRes = hasWordsInSentencesGoal
        )
        // Words in sentences needs the AI check and at least MIN_WORDS_FOR_TASK known words.
        if (wordsInSentencesUseCase.isAiCheckAvailable() &&
                wordRepository.knownWordsCount.blockingGet() >= MIN_WORDS_FOR_TASK
        )
            tasks += TrainingTaskView.TrainingType.WordsInSentencesType(
                useNewTextRes = hasWordsInSentencesGoal
            )
        tasks
    }

    /**
     * Returns null unless a reward is active or pending. getWithdrawalStatus is called separately
     * for status and date, and a missing status leaves both null.
     */
    fun createWithdrawalItem(): TrainingInfoWrapper.BalanceData? {
        return if (rewardUseCase.isRewardActiveOrPending()) TrainingInfoWrapper.BalanceData(
            balance = rewardUseCase.getWithdrawableAmount(),
            withBadge = rewardUseCase.shouldShowBalanceBadge(),
            status = rewardUseCase.getWithdrawalStatus()?.status,
            untilTo = rewardUseCase.getWithdrawalStatus()?.date?.toString(),
        ) else null
    }

    /**
     * Unlike the other rows this never returns null, so the learn-words row is built even when its
     * goal is zero.
     */
    private fun createStudyItem(visit: PermissionStats): TrainingInfoWrapper.TaskProgress {
        return TrainingInfoWrapper.TaskProgress(
            completed = visit.learnedWordsCount,
            count = visit.learnWordsGoal
        )
    }

    /**
     * Builds the repeat-words row from repeatedWordsCount and repeatWordsGoal, or null when that
     * goal is zero.
     */
    private fun createWordsItem(
        visit: PermissionStats
    ): TrainingInfoWrapper.TaskProgress? {
        if (visit.repeatWordsGoal == 0) return null

        return TrainingInfoWrapper.TaskProgress(
            completed = visit.repeatedWordsCount,
            count = visit.repeatWordsGoal
        )
    }

    /**
     * The combiner runs once all three sources emit; an error in any of them fails the whole menu.
     */
    fun getMenu(): Single<TrainingInfoWrapper> {
        return Single.zip(
            visitRepository.lastVisitFlow,
            isFirstTraining(),
            getTopics()
        ) { visit, isFirstTraining, topics ->

            val visitsCount = userVisitTrackingUseCase.visitsCount
            // wordsInDay shows the learn-words goal, not the daily goal setting.
            val goal = visit.learnWordsGoal
            // Rows map crosswise to wrapper fields: repeat goal to repeatingTask, train goal to
            // trainWordsTask, difficult goal to difficultWordsTask and words-in-sentences goal to
            // wordsInSentences.
            val words = createWordsItem(visit)
            val study = createStudyItem(visit)
            val repeat = createRepeatItem(visit)
            val learned = createLearnedItem(visit)
            val firstTraining = createFirstTrainingItem(isFirstTraining, visit)
            // Runs synchronously inside the combiner and reads lastVisitFlow a second time.
            val trainingTasks = getTrainingTasks().blockingGet()
            val sevenDaysMore = offersUseCase.sevenDaysMoreOffer.blockingGet()
            val discount = offersUseCase.discountOffer
            val balance =  createWithdrawalItem()
            val canRequestInAppReview = rateUseCase.canRequestReview()
            TrainingInfoWrapper(
                day = visitsCount,
                wordsInDay = goal,
                isFirstTraining = isFirstTraining,
                repeatingTask = words,
                learnWordsTask = study,
                trainWordsTask = repeat,
                difficultWordsTask = learned,
                wordsInSentences = firstTraining,
                topics = topics,
                additionalTasks = trainingTasks,
                sevenDaysMoreOffer = sevenDaysMore,
                discountOffer = discount,
                balanceData = balance,
                showRatingBanner = canRequestInAppReview
            )
        }
    }

    /**
     * Zips the topic, its total word count, known count and learned count. The learn task shows
     * TOPIC_LEARN_GOAL and stays locked below 8 known words, so 5 known keep it locked.
     * Translation practice unlocks at 4 known words, while words in sentences needs 4 learned
     * words.
     */
    fun getTopicInfo(topicId: Long): Single<TrainingInfoWrapper.TopicInfo> {
        return Single.zip(
            topicRepository.getTopicById(topicId),
            wordRepository.getTopicWordCount(topicId),
            learningProgressRepository.getKnownCountByTopic(topicId),
            wordRepository.getLearnedWordsCountByTopic(topicId)
        ) { topic, repeat, list, progress ->
            TrainingInfoWrapper.TopicInfo(
                id = topic.id,
                name = topic.translatedName ?: topic.originalName.orEmpty(),
                completed = list,
                wordCount = repeat,
                naturalOrder = topic.order,
                repeatTaskInfo = TrainingInfoWrapper.TaskProgress(
                    completed = list,
                    count = repeat
                ),
                learnTaskInfo = TrainingInfoWrapper.TaskProgress(
                    completed = TOPIC_LEARN_GOAL,
                    count = repeat,
                    isLocked = list < TOPIC_LEARN_GOAL
                ),
                translationPracticeTaskInfo = if (translationPracticeUseCase.isTranslationPracticeAvailable()) TrainingInfoWrapper.TaskProgress(
                    completed = MIN_WORDS_FOR_TASK,
                    count = repeat,
                    isLocked = list < MIN_WORDS_FOR_TASK
                ) else null,
                wordsInSentences = if (wordsInSentencesUseCase.isAiCheckAvailable()) TrainingInfoWrapper.TaskProgress(
                    completed = MIN_WORDS_FOR_TASK,
                    count = repeat,
                    isLocked = progress < MIN_WORDS_FOR_TASK
                ) else null,
            )
        }
    }

    /**
     * Each selected topic costs two blocking reads inside map, so the time grows with the number
     * of topics; the rows carry only counts and no task details.
     */
    fun getTopics(): Single<List<TrainingInfoWrapper.TopicInfo>> {
        return topicRepository.getSelectedTopics().map {
            it.map { topic ->
                val words = wordRepository.getTopicWordCount(topic.id).blockingGet()
                val repeat = wordRepository.getKnownWordsCountByTopic(topic.id).blockingGet()
                TrainingInfoWrapper.TopicInfo(
                    id = topic.id,
                    name = topic.translatedName ?: topic.originalName.orEmpty(),
                    completed = repeat,
                    wordCount = words,
                    naturalOrder = topic.order
                )
            }
        }
    }

    companion object {
        /**
         * Minimum word count that unlocks the extra tasks and their topic rows.
         */
        private const val MIN_WORDS_FOR_TASK = 4
        /**
         * Known words a topic needs before its learn task unlocks.
         */
        private const val TOPIC_LEARN_GOAL = 8
        /**
         * Upper bound on the daily learn-words goal.
         */
        private const val MAX_WORDS_LEARN = 60
    }
}
