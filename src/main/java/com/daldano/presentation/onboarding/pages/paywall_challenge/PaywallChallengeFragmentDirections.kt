/*
 * Builds the navigation requests for leaving the paywall challenge screen, each pairing a
 * destination action id with a Bundle of that destination's arguments. Destinations that take
 * arguments get their own data class, whose arguments getter writes the values under fixed keys.
 * Destinations with no arguments reuse ActionOnlyNavDirections. Callers get every request through
 * the companion factory functions, because the private constructor keeps the outer class from
 * being created.
 */
package com.daldano.presentation.onboarding.pages.paywall_challenge

import android.os.Bundle
import android.os.Parcelable
import app.core.NavArgsProvider
import app.core.ActionOnlyNavDirections
import com.daldano.presentation.terms.TermsType
import com.cleverapps.english.R
import java.io.Serializable

class PaywallChallengeFragmentDirections private constructor() {
  data class ActionPaywallChallengeFragmentToTermsFragment(
    val termsType: TermsType
  ) : NavArgsProvider {
    public override val actionId: Int = R.id.action_paywallChallengeFragment_to_termsFragment

    /**
     * This is a getter, so each read builds a new Bundle from the current property values rather
     * than caching one.
     */
    public override val arguments: Bundle get() {
      val bundle = Bundle()
      // Parcelable is checked first, so a type that implements both interfaces is stored with
      // putParcelable. A type that implements neither throws only when arguments is read, not when
      // the action object is built.
      if (Parcelable::class.java.isAssignableFrom(TermsType::class.java)) {
        bundle.putParcelable("termsType", this.termsType as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(TermsType::class.java)) {
        bundle.putSerializable("termsType", this.termsType as Serializable)
      } else {
        throw UnsupportedOperationException(TermsType::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return bundle
    }
  }

  data class ActionPaywallChallengeFragmentToThankYouForSubscribeFragment(
    val paywallContext: PaywallContext,
    val selectedTopicId: Long
  ) : NavArgsProvider {
    public override val actionId: Int =
        R.id.action_paywallChallengeFragment_to_thankYouForSubscribeFragment

    public override val arguments: Bundle get() {
      val bundle = Bundle()
      if (Parcelable::class.java.isAssignableFrom(PaywallContext::class.java)) {
        bundle.putParcelable("paywallContext", this.paywallContext as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(PaywallContext::class.java)) {
        bundle.putSerializable("paywallContext", this.paywallContext as Serializable)
      } else {
        throw UnsupportedOperationException(PaywallContext::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      // The topic id is stored as a plain long, so the -1 default from toThankYou reaches the
      // destination unchanged.
      bundle.putLong("selectedTopicId", this.selectedTopicId)
      return bundle
    }
  }

  /**
   * The -1 default applies only when this class is built directly, since toTopicTraining always
   * passes an id explicitly.
   */
  data class ActionPaywallChallengeFragmentToTopicTrainingFragment(
    val selectedTopicId: Long = -1
  ) : NavArgsProvider {
    public override val actionId: Int =
        R.id.action_paywallChallengeFragment_to_topicTrainingFragment

    public override val arguments: Bundle get() {
      val bundle = Bundle()
      bundle.putLong("selectedTopicId", this.selectedTopicId)
      return bundle
    }
  }

  public companion object {
    /**
     * Destinations without arguments use ActionOnlyNavDirections, which carries only the action id.
     */
    public fun toShortTest(): NavArgsProvider =
        ActionOnlyNavDirections(R.id.action_paywallChallengeFragment_to_shortTestFragment)

    public fun toSettings(): NavArgsProvider =
        ActionOnlyNavDirections(R.id.action_paywallChallengeFragment_to_settingsFragment)

    public fun toTerms(termsType: TermsType): NavArgsProvider =
        ActionPaywallChallengeFragmentToTermsFragment(termsType)

    public fun toThankYou(
      paywallContext: PaywallContext,
      selectedTopicId: Long = -1
    ): NavArgsProvider = ActionPaywallChallengeFragmentToThankYouForSubscribeFragment(paywallContext, selectedTopicId)

    public fun toTraining(): NavArgsProvider =
        ActionOnlyNavDirections(R.id.action_paywallChallengeFragment_to_trainingFragment)

    public fun toTopicTraining(selectedTopicId: Long): NavArgsProvider =
        ActionPaywallChallengeFragmentToTopicTrainingFragment(selectedTopicId)
  }
}
