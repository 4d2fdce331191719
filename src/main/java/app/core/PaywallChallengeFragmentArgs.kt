/*
 * Navigation arguments for the paywall challenge screen, made of a paywall context and a selected
 * topic id, with equality, hashing and a string form based on both values. fromBundle reads both
 * values from a Bundle. For any key that is missing it uses the same defaults as the constructor:
 * ONBOADRING and -1.
 */
package app.core

import androidx.navigation.NavArgs
import android.os.Bundle
import android.os.Parcelable
import com.daldano.presentation.onboarding.pages.paywall_challenge.PaywallContext
import java.io.Serializable

class PaywallChallengeFragmentArgs(
    val paywallContext: PaywallContext = PaywallContext.ONBOADRING,
    val selectedTopicId: Long = -1L,
) : NavArgs {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PaywallChallengeFragmentArgs) return false

        if (paywallContext != other.paywallContext) return false
        if (selectedTopicId != other.selectedTopicId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = paywallContext.hashCode()
        // Multiplying by 31 combines both fields, so args that are equal also have equal hashes,
        // as equals requires.
        result = 31 * result + selectedTopicId.hashCode()
        return result
    }

    override fun toString(): String {
        return "PaywallChallengeFragmentArgs(paywallContext=$paywallContext, selectedTopicId=$selectedTopicId)"
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PaywallChallengeFragmentArgs {
            // The class loader is set first so the bundle can resolve the PaywallContext class
            // when it reads the stored value.
            bundle.classLoader = PaywallChallengeFragmentArgs::class.java.classLoader
            val __paywallContext: PaywallContext?
            if (bundle.containsKey("paywallContext")) {
                // This runtime check tests the type itself; an enum is always Serializable, so an
                // enum PaywallContext passes.
                if (Parcelable::class.java.isAssignableFrom(PaywallContext::class.java) ||
                    Serializable::class.java.isAssignableFrom(PaywallContext::class.java)
                ) {
                    // A key that is present but holds null is an error; only a missing key falls
                    // back to the default.
                    __paywallContext = bundle.get("paywallContext") as PaywallContext?
                    if (__paywallContext == null) {
                        throw IllegalArgumentException("Argument \"paywallContext\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(PaywallContext::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __paywallContext = PaywallContext.ONBOADRING
            }
            val __selectedTopicId: Long
            if (bundle.containsKey("selectedTopicId")) {
                // Bundle.getLong returns 0 if the stored value is not a Long.
                __selectedTopicId = bundle.getLong("selectedTopicId")
            } else {
                __selectedTopicId = -1L
            }
            return PaywallChallengeFragmentArgs(__paywallContext, __selectedTopicId)
        }
    }
}
