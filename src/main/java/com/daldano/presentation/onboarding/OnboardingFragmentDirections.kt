/*
 * Gathers the onboarding pager's navigation: action-only directions for the welcome screens,
 * training and the quiz steps, and argument-carrying ones for the paywall, an answered question
 * and the quiz result.
 */
package com.daldano.presentation.onboarding

import android.os.Bundle
import androidx.navigation.NavDirections
import app.core.ActionOnlyNavDirections
import app.core.NavArgsProvider
import com.cleverapps.english.R
import com.daldano.presentation.onboarding.pages.paywall_challenge.PaywallContext

/** Where the onboarding pager leads: the welcome screens, training (after reminders), the paywall. */
class OnboardingFragmentDirections private constructor() {

    data class ActionOnboardingFragmentToPaywallChallengeFragment(val paywallContext: PaywallContext) : NavArgsProvider {
        override val actionId: Int = R.id.action_onboardingFragment_to_paywallChallengeFragment

        override val arguments: Bundle
            get() = Bundle().apply { putSerializable("paywallContext", paywallContext) }
    }

    /**
     * A private carrier for the actions whose Bundle the companion functions build inline.
     */
    private data class ActionArgs(override val actionId: Int, override val arguments: Bundle) : NavArgsProvider

    companion object {
        fun actionToWelcome(): NavDirections =
            ActionOnlyNavDirections(R.id.action_onboardingFragment_to_newOnboardingFragment)

        fun actionToTraining(): NavDirections =
            ActionOnlyNavDirections(R.id.action_onboardingFragment_to_trainingFragment)

        /**
         * Leads to the paywall challenge fragment, with paywallContext serialized into its
         * arguments.
         */
        fun actionFragmentLoading(paywallContext: PaywallContext): NavDirections =
            ActionOnboardingFragmentToPaywallChallengeFragment(paywallContext)

        /** The activity's quiz steps: the test's start, the end (training), a question, the result. */
        fun actionFragmentStart(): NavDirections = ActionOnlyNavDirections(R.id.action_global_fragmentStart)

        fun actionFragmentFinish(): NavDirections = ActionOnlyNavDirections(R.id.action_global_fragmentFinish)

        /**
         * questionIndex is passed as given, with no range check.
         */
        fun actionSelectedAnsweredDone(index: Int): NavDirections =
            ActionArgs(R.id.action_global_selectedAnsweredDone, Bundle().apply { putInt("questionIndex", index) })

        fun actionFragmentResult(questionsCount: Int, correctAnswersCount: Int): NavDirections =
            ActionArgs(R.id.action_global_fragmentResult, Bundle().apply {
                putInt("questionsCount", questionsCount)
                // The key is correctAnswerCount, not the parameter's name; the result destination
                // must read this exact key.
                putInt("correctAnswerCount", correctAnswersCount)
            })
    }
}
