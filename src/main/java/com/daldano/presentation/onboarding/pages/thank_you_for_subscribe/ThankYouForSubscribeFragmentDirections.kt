/*
 * Builds the navigation actions out of the thank-you screen. Three of them carry only an action
 * id. The topic-training action also packs the topic id into a Bundle. The private constructor
 * leaves the companion factories as the only entry points.
 */
package com.daldano.presentation.onboarding.pages.thank_you_for_subscribe

import android.os.Bundle
import app.core.ActionOnlyNavDirections
import app.core.NavArgsProvider
import com.cleverapps.english.R

class ThankYouForSubscribeFragmentDirections private constructor() {
  /**
   * Data class, so two actions with the same topic id compare equal.
   */
  private data class ActionThankYouForSubscribeFragmentToTopicTrainingFragment(
    public val selectedTopicId: Long = -1L,
  ) : NavArgsProvider {
    public override val actionId: Int =
        R.id.action_thankYouForSubscribeFragment_to_topicTrainingFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The key must match the argument name the topic-training destination reads; -1L is sent
        // when no topic is given.
        result.putLong("selectedTopicId", this.selectedTopicId)
        return result
      }
  }

  public companion object {
    public fun actionToTraining(): NavArgsProvider =
        ActionOnlyNavDirections(R.id.action_thankYouForSubscribeFragment_to_trainingFragment)

    public fun actionToShortTest(): NavArgsProvider =
        ActionOnlyNavDirections(R.id.action_thankYouForSubscribeFragment_to_shortTestFragment)

    /**
     * Default of -1L matches the data class default, so calling this with no argument sends the
     * same Bundle.
     */
    public fun actionToTopicTraining(selectedTopicId: Long = -1L): NavArgsProvider =
        ActionThankYouForSubscribeFragmentToTopicTrainingFragment(selectedTopicId)

    public fun actionToSettings(): NavArgsProvider =
        ActionOnlyNavDirections(R.id.action_thankYouForSubscribeFragment_to_settingsFragment)
  }
}
