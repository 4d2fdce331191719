/*
 * Backs a debug settings screen. Preference toggles are exposed as delegated properties over
 * PreferenceStore, onboarding flags can be reset and the A/B group can be cycled. Progress, visit
 * and word data are seeded or read through the injected repositories, mostly as Rx sources
 * returned to the caller. getDebugState gathers the current values into a DebugSettingsWrapper.
 */
package app.core

import com.daldano.presentation.settings.debug.DebugPresenter
import io.reactivex.functions.BiFunction
import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject

class DebugSettingsViewModel @Inject constructor(
    private val learningProgressRepository: LearningProgressRepository2,
    private val visitRepository: WordStatisticsRepository,
    private val abGroupUseCase: AbGroupUseCase,
    private val appPreferences: PreferenceStore,
    private val consumeOwnedProductsUseCase: BillingPurchaseSource,
    private val checkSubscriptionStatusUseCase: AccessStateManager,
    private val progressUseCase: ProgressUseCase,
    private val wordRepository: WordsRepository,
    private val topicRepository: TopicRepository2
) {
    /**
     * Kept only in memory, unlike the delegated flags below, so it starts false again for each new
     * view model.
     */
    var paywallSkipped = false

    /**
     * Each read or write goes through the delegate returned by isHardBlockPaywall at construction
     * time.
     */
    var isPaywallHardBlock: Boolean by appPreferences.isHardBlockPaywall()

    var showPaywallIfHasPurchases: Boolean by appPreferences.showPaywallIfHasPurchases()

    var rewardPromocode: String by appPreferences.rewardPromocodeFallback()

    /**
     * Each local delegated variable writes through to the preference store on assignment, so all
     * four onboarding flags end up stored as false.
     */
    fun resetOnboardingFlags() {
        var isOnboardShown: Boolean by appPreferences.isOnBoardingShowing()
        var isSurveyCompleted: Boolean by appPreferences.isSurveyCompleted()
        var isSurveyEnabled: Boolean by appPreferences.isSurveyEnabled()
        var isTestCompleted: Boolean by appPreferences.isTestComplete()
        isOnboardShown = false
        isSurveyCompleted = false
        isSurveyEnabled = false
        isTestCompleted = false
    }

    fun clearLearningProgress(): Completable {
        return learningProgressRepository.resetAllProgress()
    }

    /**
     * Advances to the next AbTestGroup in declaration order and wraps around; with three groups,
     * index 2 goes back to 0. If the stored group is not found, indexOf gives -1 and index + 1
     * picks the first group.
     */
    fun switchAbGroup() {
        val groups = AbTestGroup.values()
        val index = groups.indexOf(abGroupUseCase.getAbGroup())
        if (index == groups.size - 1) {
            abGroupUseCase.setAbGroup(groups.first())
        } else {
            abGroupUseCase.setAbGroup(groups[index + 1])
        }
        // Reads the group back after setting it and passes it to ConfigHolder.
        ConfigHolder.updateAbGroup(abGroupUseCase.getAbGroup())
    }

    /**
     * Passes the latest visit's five goals to increaseTodayWordsCount and completes when that
     * Completable does.
     */
    fun markDayAsCompleted() =
        visitRepository.lastVisitFlow.flatMapCompletable { todayVisit ->
            visitRepository.increaseTodayWordsCount(
                todayVisit.repeatWordsGoal,
                todayVisit.learnWordsGoal,
                todayVisit.trainWordsGoal,
                todayVisit.difficultWordsGoal,
                todayVisit.wordsInSentencesGoal
            )
        }

    /**
     * For each progress found for the words' ids, starts three separate subscriptions that are
     * neither awaited nor given error handlers. The returned Completable therefore finishes once
     * the list has been mapped, not when those writes finish.
     */
    fun addLearningProgress(words: List<WordModel>) =
        learningProgressRepository.getProgressesForIds(words.map { it.id }).map { progresses ->
            progresses.forEach { progress ->
                learningProgressRepository
                    .updateProgressForExercise(progress, ExerciseType.CHOICE_OF_FOUR_FROM_ENG, true)
                    .subscribe()
                learningProgressRepository
                    .updateIntensityProgress(progress)
                    .subscribe()
                learningProgressRepository
                    .saveAllProgress(listOf(progress))
                    .subscribe()
            }
        }.ignoreElement()

    fun consumeOwnedProducts() = consumeOwnedProductsUseCase.purchaseStates

    /**
     * Copies the current values into a new wrapper, so later changes to these fields do not show
     * up in it.
     */
    fun getDebugState() = DebugPresenter.DebugSettingsWrapper(
        abGroupUseCase.getAbGroup(),
        checkSubscriptionStatusUseCase.subscriptionChecked,
        paywallSkipped,
        isPaywallHardBlock,
        showPaywallIfHasPurchases,
        rewardPromocode
    )

    /**
     * Writes subscriptionChecked, which getDebugState reports as its second value.
     */
    fun setSkipPaywalls(skipPaywalls: Boolean) {
        checkSubscriptionStatusUseCase.subscriptionChecked = skipPaywalls
    }

    fun getRandomWords(count: Int) = wordRepository.getRandomWords(count)

    /**
     * Loads the selected topics, then fetches words for all their ids in a single call.
     */
    fun getWordsForSelectedTopics() = topicRepository.getSelectedTopics()
        .flatMap { topics ->
            wordRepository.getWordsByTopics(topics.map { it.id })
        }

    /**
     * Zips the difficult-words count with itself and discards the second value. The other counts use
     * blockingGet inside the zipper, so they block the thread that runs it.
     */
    fun getDebugProgressData() = Single.zip(
        wordRepository.difficultWordsCount,
        wordRepository.difficultWordsCount,
        BiFunction { difficultWordsCount: Int, _: Int ->
            DebugProgressData(
                difficultWordsCount,
                progressUseCase.knownWordsCount.blockingGet(),
                progressUseCase.repeatingWordsCount.blockingGet(),
                progressUseCase.difficultWordsCount.blockingGet()
            )
        }
    )
}
