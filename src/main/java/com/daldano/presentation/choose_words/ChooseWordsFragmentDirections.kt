/*
 * Builds the navigation requests that leave the choose-words screen. Each nested data class pairs
 * a fixed destination action id with the arguments that destination receives, and packs them into
 * a fresh Bundle whenever its arguments getter is read. Callers go through the companion
 * factories, which return the request typed as a NavArgsProvider. The Bundle keys are the property
 * names written as plain strings, so renaming a property does not rename its key.
 */
package com.daldano.presentation.choose_words

import com.daldano.domain.analytics.TrainingTaskPlace
import android.os.Bundle
import android.os.Parcelable
import app.core.NavArgsProvider
import com.daldano.domain.analytics.AppEvent
import com.daldano.domain.analytics.AppEvent.LevelAndTopicsChangeSourceScreen
import com.daldano.presentation.level_topics.LevelTopicsPagerAdapter
import com.cleverapps.english.R
import java.io.Serializable

/**
 * The private constructor means this class is only a namespace for the nested requests and the
 * companion factories.
 */
class ChooseWordsFragmentDirections private constructor() {
    data class ActionChooseWordsFragmentToLearningTrainingFragment(
        val placeStartedFrom: TrainingTaskPlace,
        val selectedTopicId: Long
    ) :
        NavArgsProvider {
        override val actionId: Int = R.id.action_chooseWordsFragment_to_learningTrainingFragment

        /**
         * A new Bundle is built on every read. The runtime check tries Parcelable first, then
         * Serializable, and throws UnsupportedOperationException when TrainingTaskPlace is
         * neither. A type change that drops both interfaces therefore fails only when navigation
         * runs, not at compile time.
         */
        override val arguments: Bundle get() {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
                result.putParcelable("placeStartedFrom", this.placeStartedFrom as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
                result.putSerializable("placeStartedFrom", this.placeStartedFrom as Serializable)
            } else {
                throw UnsupportedOperationException(TrainingTaskPlace::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }

            // The topic id is a primitive long, so it is stored under its own key without any type
            // check.
            result.putLong("selectedTopicId", this.selectedTopicId)
            return result
        }
    }

    /**
     * Works the same way as the request above but carries only the start place, so this Bundle has
     * no selectedTopicId key.
     */
    data class ActionChooseWordsFragmentToAdditionalLearningTrainingFragment(
        val placeStartedFrom: TrainingTaskPlace) : NavArgsProvider {
        override val actionId: Int =
            R.id.action_chooseWordsFragment_to_additionalLearningTrainingFragment

        override val arguments: Bundle get() {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
                result.putParcelable("placeStartedFrom", this.placeStartedFrom as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
                result.putSerializable("placeStartedFrom", this.placeStartedFrom as Serializable)
            } else {
                throw UnsupportedOperationException(TrainingTaskPlace::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }

            return result
        }
    }

    /**
     * Both arguments have defaults (source MAIN, tab LEVEL), so this class can be built with no
     * arguments, although actionToLevelTopics always passes both.
     */
    data class ActionChooseWordsFragmentToLevelTopicsFragment(
        val screenOpenedFrom: LevelAndTopicsChangeSourceScreen =
            LevelAndTopicsChangeSourceScreen.MAIN,
        val openedTab: LevelTopicsPagerAdapter.LevelTopicsItem =
            LevelTopicsPagerAdapter.LevelTopicsItem.LEVEL
    ) : NavArgsProvider {
        override val actionId: Int = R.id.action_chooseWordsFragment_to_levelTopicsFragment

        /**
         * Unlike the two requests above, this getter does not throw when a type is neither
         * Parcelable nor Serializable. That key is simply left out, so the Bundle can end up with
         * one key or none.
         */
        override val arguments: Bundle get() {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(LevelAndTopicsChangeSourceScreen::class.java)) {
                result.putParcelable("screenOpenedFrom", this.screenOpenedFrom as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(LevelAndTopicsChangeSourceScreen::class.java)) {
                result.putSerializable("screenOpenedFrom", this.screenOpenedFrom as Serializable)
            }

            if (Parcelable::class.java.isAssignableFrom(LevelTopicsPagerAdapter.LevelTopicsItem::class.java)) {
                result.putParcelable("openedTab", this.openedTab as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(LevelTopicsPagerAdapter.LevelTopicsItem::class.java)) {
                result.putSerializable("openedTab", this.openedTab as Serializable)
            }

            return result
        }
    }

    /**
     * Each factory only calls the matching constructor and returns the result as the interface
     * type.
     */
    companion object {
        fun actionToLearningTraining(
            placeStartedFrom: TrainingTaskPlace,
            selectedTopicId: Long
        ): NavArgsProvider = ActionChooseWordsFragmentToLearningTrainingFragment(placeStartedFrom, selectedTopicId)

        fun actionToAdditionalLearningTraining(placeStartedFrom: TrainingTaskPlace): NavArgsProvider {
            return ActionChooseWordsFragmentToAdditionalLearningTrainingFragment(placeStartedFrom)
        }

        fun actionToLevelTopics(
            screenOpenedFrom: LevelAndTopicsChangeSourceScreen,
            openedTab: LevelTopicsPagerAdapter.LevelTopicsItem
        ): NavArgsProvider {
            return ActionChooseWordsFragmentToLevelTopicsFragment(screenOpenedFrom, openedTab)
        }
    }
}
