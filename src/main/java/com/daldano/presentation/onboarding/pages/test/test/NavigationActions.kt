/*
 * Builds the navigation directions that take the test screen to the result screen or to the
 * training screen. The result direction carries both counts in a Bundle, while the training
 * direction carries only its action id.
 */
package com.daldano.presentation.onboarding.pages.test.test

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.cleverapps.english.R

class NavigationActions {

    companion object {

        fun toTestResult(questionsCount: Int, correctAnswerCount: Int): NavDirections =
            ActionTestFragmentToTestResultFragment(
                questionsCount = questionsCount,
                correctAnswerCount = correctAnswerCount
            )

        fun toTrainingFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_testFragment_to_trainingFragment)
    }

    data class ActionTestFragmentToTestResultFragment(
        private val questionsCount: Int,
        private val correctAnswerCount: Int,
    ) : NavDirections {

        /**
         * A new Bundle is built on every read, and the receiving screen finds the counts by these
         * exact key strings, so renaming a key breaks that lookup.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putInt("correctAnswerCount", correctAnswerCount)
                result.putInt("questionsCount", questionsCount)
                return result
            }
        override val actionId: Int = R.id.action_testFragment_to_testResultFragment
    }
}
