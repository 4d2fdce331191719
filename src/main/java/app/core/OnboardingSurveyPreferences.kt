/*
 * Exposes onboarding and survey flags kept in preferences, and selects topics for a chosen
 * language level. The flags are delegated properties, so each read and write goes through the
 * preference store.
 */
package app.core

import com.daldano.data.deprecated.LanguageLevel
import io.reactivex.Completable
import javax.inject.Inject

class OnboardingSurveyPreferences @Inject constructor(
    private val languageLevelUseCase: LanguageLevelStorage,
    private val topicRepository: TopicRepository2,
    preferences: PreferenceStore
) {

    var isOnBoardingShowing: Boolean by preferences.isOnBoardingShowing()
    var isSurveyCompleted: Boolean by preferences.isSurveyCompleted()
    var isSurveyEnabled: Boolean by preferences.isSurveyEnabled()
    val isTestCompleted: Boolean by preferences.isTestComplete()
    val showPaywallIfHasPurchases : Boolean by preferences.showPaywallIfHasPurchases()

    fun isOnBoardingHidden(): Boolean = !isOnBoardingShowing

    /**
     * Saves the level first, then blocks the calling thread on the level-to-topic-ids lookup
     * before selecting those topics.
     */
    fun getTopicsForLevel(level: LanguageLevel): Completable {
        languageLevelUseCase.saveLanguageLevel(level)
        val topicIds = topicRepository.getTopicIdsByLevel().blockingGet()[level]?.toList()
        return topicRepository.selectTopics(topicIds!!)
    }

    fun hideOnBoarding() {
        isOnBoardingShowing = true
    }

}
