/*
 * Holds the navigation arguments for a test result screen and rebuilds them from a Bundle. When
 * rebuilding, questionsCount is required and correctAnswerCount defaults to zero, matching the
 * constructor default.
 */
package app.core

import androidx.navigation.NavArgs
import android.os.Bundle

data class TestResultFragmentArgs(
    val questionsCount: Int,
    val correctAnswerCount: Int = 0
) : NavArgs {
    companion object {
        @kotlin.jvm.JvmStatic
        fun fromBundle(bundle: Bundle): app.core.TestResultFragmentArgs {
            // Sets the class loader before reading, so the bundle unpacks its contents with this
            // class's loader.
            bundle.setClassLoader(app.core.TestResultFragmentArgs::class.java.classLoader)
            val __correctAnswerCount: Int
            if (bundle.containsKey("correctAnswerCount")) {
                __correctAnswerCount = bundle.getInt("correctAnswerCount")
            } else {
                __correctAnswerCount = 0
            }
            val __questionsCount : Int
            // A missing value is an error rather than a default: a bundle holding only
            // correctAnswerCount=3 throws IllegalArgumentException.
            if (bundle.containsKey("questionsCount")) {
                __questionsCount = bundle.getInt("questionsCount")
            } else {
                throw java.lang.IllegalArgumentException("Required argument \"questionsCount\" is missing and does not have an android:defaultValue")
            }
            return app.core.TestResultFragmentArgs(__questionsCount, __correctAnswerCount)
        }
    }
}
