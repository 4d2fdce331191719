/*
 * Builds the navigation directions that leave the test intro screen: an argument-free action to
 * training and an action to the test that carries a question index.
 */
package com.daldano.presentation.onboarding.pages.test.intro

import android.os.Bundle
import app.core.ActionOnlyNavDirections
import app.core.NavArgsProvider
import com.cleverapps.english.R

internal class TestIntroNavigation {

    companion object ActionFactory {
        fun trainingAction(): NavArgsProvider {
            return ActionOnlyNavDirections(R.id.action_shortTestFragment_to_trainingFragment)
        }

        fun toTestAction(
            questionIndex: Int = 0
        ): NavArgsProvider {
            // Called with no argument, this gives questionIndex 0.
            return ActionTestIntroFragmentToTestFragment(questionIndex)
        }
    }

    data class ActionTestIntroFragmentToTestFragment(
        val questionIndex: Int = 0
    ) : NavArgsProvider {
        override val actionId: Int = R.id.action_testIntroFragment_to_testFragment

        /**
         * A new Bundle is built on every read, holding only the question index under the
         * "questionIndex" key.
         */
        override val arguments: Bundle get() {
            val result = Bundle()
            result.putInt("questionIndex", this.questionIndex)
            return result
        }
    }
}
