/*
 * Rebuilds the thank-you screen's navigation arguments from a Bundle.
 */
package app.core

import android.os.Bundle
import androidx.navigation.NavArgs
import com.daldano.presentation.onboarding.pages.paywall_challenge.PaywallContext

/** Arguments of thankYouForSubscribeFragment (nav_graph): paywallContext, selectedTopicId (-1 = none). */
data class ThankYouForSubscribeFragmentArgs(
    val paywallContext: PaywallContext,
    val selectedTopicId: Long = -1L,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ThankYouForSubscribeFragmentArgs {
            // The class loader is set so that the serialized PaywallContext can be read back.
            bundle.classLoader = ThankYouForSubscribeFragmentArgs::class.java.classLoader
            // A missing or null paywallContext throws IllegalArgumentException with this message.
            val paywallContext = requireNotNull(bundle.getSerializable("paywallContext") as PaywallContext?) {
                "Required argument \"paywallContext\" is missing"
            }
            return ThankYouForSubscribeFragmentArgs(paywallContext, bundle.getLong("selectedTopicId", -1L))
        }
    }
}
