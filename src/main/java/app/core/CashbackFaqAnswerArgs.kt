/*
 * Reads the FAQ answer screen's argument back out of its navigation Bundle.
 */
package app.core

import android.os.Bundle
import androidx.navigation.NavArgs
import com.daldano.presentation.reward.faq.FaqQuestion

/** The answer screen's argument, set by CashbackFaqDirections under "faqQuestion". */
data class CashbackFaqAnswerArgs(val faqArg: FaqQuestion) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CashbackFaqAnswerArgs {
            // Sets the class loader before reading, so the serialized FaqQuestion can be resolved;
            // a missing or wrongly typed value throws IllegalArgumentException.
            bundle.classLoader = CashbackFaqAnswerArgs::class.java.classLoader
            val question = bundle.getSerializable("faqQuestion") as? FaqQuestion
                ?: throw IllegalArgumentException("Argument \"faqQuestion\" is missing")
            return CashbackFaqAnswerArgs(question)
        }
    }
}
