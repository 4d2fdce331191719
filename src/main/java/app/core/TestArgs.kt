package app.core

import android.os.Bundle
import androidx.navigation.NavArgs

/** Arguments of testFragment (nav_graph): the question to start at ("questionIndex", default 0). */
data class TestArgs(val currentWordIndex: Int = 0) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TestArgs = TestArgs(bundle.getInt("questionIndex", 0))
    }
}
