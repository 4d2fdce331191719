package app.core

import android.os.Bundle
import androidx.navigation.NavArgs

/** Arguments of testResultFragment (nav_graph): right answers and questions of the level test. */
data class TestResultFragmentArgs(val correctAnswerCount: Int = 0, val questionsCount: Int) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TestResultFragmentArgs {
            require(bundle.containsKey("questionsCount")) { "Required argument \"questionsCount\" is missing" }
            return TestResultFragmentArgs(bundle.getInt("correctAnswerCount", 0), bundle.getInt("questionsCount"))
        }
    }
}
