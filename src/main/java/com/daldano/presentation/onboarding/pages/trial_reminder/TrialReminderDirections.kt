/*
 * Builds the single navigation action from the trial reminder screen to the paywall challenge. It
 * carries the paywall context and a topic id in a Bundle. The context's storage type is chosen at
 * runtime from the class of PaywallContext.
 */
package com.daldano.presentation.onboarding.pages.trial_reminder

import android.os.Bundle
import android.os.Parcelable
import app.core.NavArgsProvider
import com.daldano.presentation.onboarding.pages.paywall_challenge.PaywallContext
import com.cleverapps.english.R
import java.io.Serializable

class TrialReminderDirections private constructor() {
  private data class ActionTrialReminderFragmentToPaywallChallengeFragment(
    public val paywallContext: PaywallContext = PaywallContext.ONBOADRING,
    public val selectedTopicId: Long = -1L,
  ) : NavArgsProvider {
    /**
     * Fixed action id; only the arguments vary between instances.
     */
    public override val actionId: Int = R.id.action_trialReminderFragment_to_paywallChallengeFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // Checks Parcelable before Serializable, so a type that is both is stored as Parcelable.
        // If PaywallContext is neither, no "paywallContext" key is written at all.
        if (Parcelable::class.java.isAssignableFrom(PaywallContext::class.java)) {
          result.putParcelable("paywallContext", this.paywallContext as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PaywallContext::class.java)) {
          result.putSerializable("paywallContext", this.paywallContext as Serializable)
        }
        // Written unconditionally, so the Bundle always holds "selectedTopicId", and it is -1L
        // when the caller gives none.
        result.putLong("selectedTopicId", this.selectedTopicId)
        return result
      }
  }

  public companion object {
    public
        /**
         * Both parameters have defaults, so a call with no arguments sends ONBOADRING and -1L.
         */
        fun actionToPaywallChallenge(paywallContext: PaywallContext = PaywallContext.ONBOADRING,
        selectedTopicId: Long = -1L): NavArgsProvider = ActionTrialReminderFragmentToPaywallChallengeFragment(paywallContext, selectedTopicId)
  }
}
