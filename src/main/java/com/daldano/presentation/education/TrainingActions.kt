/*
 * Builds the training screen's navigation directions: each function pairs an action id of the nav
 * graph with a Bundle whose keys must match the destination's argument names. All return the
 * private Action class as plain NavDirections, so callers never handle the keys themselves.
 */
package com.daldano.presentation.education

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.cleverapps.english.R
import com.daldano.domain.analytics.AppEvent
import com.daldano.domain.analytics.TrainingTaskPlace
import com.daldano.presentation.level_topics.LevelTopicsPagerAdapter
import com.daldano.presentation.onboarding.pages.paywall_challenge.PaywallContext
import com.daldano.presentation.trainings.intermediates.repetition_intermediate.RepetitionIntermediateType

/** The training menu's navigation actions (nav_graph.xml, trainingFragment), with their arguments. */
object TrainingActions {

    /**
     * Implements NavDirections directly; arguments defaults to a fresh empty Bundle for the
     * actions that take none.
     */
    private data class Action(override val actionId: Int, override val arguments: Bundle = Bundle()) : NavDirections

    /**
     * bundleOf stores both values under screenOpenedFrom and openedTab, and throws if a value is
     * of a type a Bundle cannot hold.
     */
    fun levelTopicsAction(screenOpenedFrom: AppEvent.LevelAndTopicsChangeSourceScreen, openedTab: LevelTopicsPagerAdapter.LevelTopicsItem): NavDirections =
        Action(R.id.action_trainingFragment_to_levelTopicsFragment, bundleOf("screenOpenedFrom" to screenOpenedFrom, "openedTab" to openedTab))

    fun newPaywallAction(): NavDirections = Action(R.id.action_trainingFragment_to_newPaywallFragment)

    /**
     * selectedTopicId carries a Long here; the intro actions below fill the same key with
     * dailyActivitiesCount.
     */
    fun topicTrainingAction(topicId: Long): NavDirections =
        Action(R.id.action_trainingFragment_to_topicTrainingFragment, bundleOf("selectedTopicId" to topicId))

    fun cashbackInfoAction(): NavDirections = Action(R.id.action_trainingFragment_to_cashbackInfoFragment)

    /**
     * The context goes under the key paywallContext, which the trial reminder destination reads
     * back.
     */
    fun trialReminderAction(paywallContext: PaywallContext): NavDirections =
        Action(R.id.action_trainingFragment_to_trialReminderFragment, bundleOf("paywallContext" to paywallContext))

    /**
     * placeStartedFrom is the only argument, as in additionalFastBrainAction and the last three
     * actions.
     */
    fun learnWordsAction(place: TrainingTaskPlace): NavDirections =
        Action(R.id.action_trainingFragment_to_learningTrainingFragment, bundleOf("placeStartedFrom" to place))

    /** [isCalledFromMainScreen]: opened from the additional tasks (the destination's isFromAdditionalTask). */
    fun chooseWordsAction(trainingTaskPlace: TrainingTaskPlace, isCalledFromMainScreen: Boolean = false): NavDirections =
        Action(R.id.action_trainingFragment_to_chooseWordsFragment,
            bundleOf("placeStartedFrom" to trainingTaskPlace, "isFromAdditionalTask" to isCalledFromMainScreen))

    /**
     * The flag that chooseWordsAction sends as isFromAdditionalTask goes here under
     * isAdditionalTask; each destination reads its own key, so the keys are not interchangeable.
     */
    fun repetitionIntermediateAction(trainingPlace: TrainingTaskPlace, type: RepetitionIntermediateType, isCalledFromMainScreen: Boolean = false): NavDirections =
        Action(R.id.action_trainingFragment_to_repetitionIntermediateFragment,
            bundleOf("placeStartedFrom" to trainingPlace, "repetitionIntermediateType" to type, "isAdditionalTask" to isCalledFromMainScreen))

    /**
     * Here the same flag's key is isAdditionalTraining.
     */
    fun additionalProblemTrainingAction(place: TrainingTaskPlace, isCalledFromMainScreen: Boolean = false): NavDirections =
        Action(R.id.action_trainingFragment_to_additionalProblemTrainingFragment,
            bundleOf("placeStartedFrom" to place, "isAdditionalTraining" to isCalledFromMainScreen))

    fun additionalFastBrainAction(place: TrainingTaskPlace): NavDirections =
        Action(R.id.action_trainingFragment_to_additionalFastBrainFragment, bundleOf("placeStartedFrom" to place))

    /** [dailyActivitiesCount] goes as the destination's selectedTopicId (-1: no topic). */
    fun translationPracticeIntroAction(trainingTaskPlace: TrainingTaskPlace, dailyActivitiesCount: Long = -1L): NavDirections =
        Action(R.id.action_trainingFragment_to_translationPracticeIntroFragment,
            bundleOf("placeStartedFrom" to trainingTaskPlace, "selectedTopicId" to dailyActivitiesCount))

    /** [dailyActivitiesCount] goes as the destination's selectedTopicId (-1: no topic). */
    fun wordsInSentencesIntroAction(trainingTaskPlace: TrainingTaskPlace, dailyActivitiesCount: Long = -1L): NavDirections =
        Action(R.id.action_trainingFragment_to_wordsInSentencesIntroFragment,
            bundleOf("placeStartedFrom" to trainingTaskPlace, "selectedTopicId" to dailyActivitiesCount))

    fun repetitionCountdownAction(place: TrainingTaskPlace): NavDirections =
        Action(R.id.action_trainingFragment_to_repetitionCountdownFragment, bundleOf("placeStartedFrom" to place))

    fun problemWordAction(place: TrainingTaskPlace): NavDirections =
        Action(R.id.action_trainingFragment_to_problemWordFragment, bundleOf("placeStartedFrom" to place))

    fun fastBrainAction(place: TrainingTaskPlace): NavDirections =
        Action(R.id.action_trainingFragment_to_fastBrainFragment, bundleOf("placeStartedFrom" to place))
}
