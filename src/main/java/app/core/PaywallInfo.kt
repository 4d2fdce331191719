package app.core

import com.daldano.presentation.onboarding.pages.paywall_challenge.PaywallChallengePresenter.SubscriptionPair

/**
 * What the trial-expired paywall shows: the learner's progress (words, topics, visits, minutes),
 * which progress screen to show, and the offers with their store products.
 * [visibleSubscriptionHours] is false only when a paid subscription (not a trial) has expired.
 */
data class PaywallInfo(
    val wordsCount: Int,
    val learnedWordsCount: Int,
    val wordsCountIntervalPerLevel: Int,
    val precisionTestsCompleted: Int,
    val isMinimumPrecisionTestWordsCountReached: Boolean,
    val completedTopicCount: Int,
    val allTopicsCount: Int,
    val availableSubscriptions: List<SubscriptionPair>,
    val visiblePrecisionTests: Boolean,
    val visibleSubscriptionHours: Boolean,
    val isNewbie: Boolean,
    val timeInLearningMinutes: Int,
    val progressScreenType: ProgressScreenType,
)
