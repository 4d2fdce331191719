/*
 * Builds the navigation actions that leave the survey screen as NavArgsProvider values. One goes
 * to the trial reminder screen and carries a PaywallContext; the other goes to training with no
 * arguments. SurveyFragment passes these to navigateTo.
 */
package com.daldano.presentation.onboarding.pages.survey

import android.os.Bundle
import android.os.Parcelable
import app.core.ActionOnlyNavDirections
import app.core.NavArgsProvider
import com.daldano.presentation.onboarding.pages.paywall_challenge.PaywallContext
import com.cleverapps.english.R
import java.io.Serializable

class SurveyFragmentDirections private constructor() {

    data class ActionSurveyFragmentToTrialReminderFragment(val paywallContext: PaywallContext) : NavArgsProvider {
        override val actionId = R.id.action_surveyFragment_to_trialReminderFragment
        /**
         * A new Bundle is built on every read. The PaywallContext is stored under
         * "paywallContext", as Parcelable when its class implements it and otherwise as
         * Serializable (enums qualify). Any other class throws UnsupportedOperationException.
         */
        override val arguments: Bundle get() {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(PaywallContext::class.java)) {
                result.putParcelable("paywallContext", this.paywallContext as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(PaywallContext::class.java)) {
                result.putSerializable("paywallContext", this.paywallContext as Serializable)
            } else {
                throw UnsupportedOperationException("${PaywallContext::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
    }

    companion object {
        fun toTrialReminderFragment(paywallContext: PaywallContext): NavArgsProvider =
            ActionSurveyFragmentToTrialReminderFragment(paywallContext)

        fun toTrainingFragment(): NavArgsProvider = ActionOnlyNavDirections(R.id.action_surveyFragment_to_trainingFragment)
    }
}
