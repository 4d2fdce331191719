/*
 * Parses the trial reminder screen's single required navigation argument, paywallContext, from a
 * Bundle. fromBundle accepts it only when the key is present, its type is Parcelable or
 * Serializable, and the stored value is non-null. Each failed check throws before the args object
 * is built.
 */
package app.core

import androidx.navigation.NavArgs
import android.os.Bundle
import android.os.Parcelable
import com.daldano.presentation.onboarding.pages.paywall_challenge.PaywallContext
import java.io.Serializable

data class TrialReminderFragmentArgs(
public val paywallContext: PaywallContext,
) : NavArgs {
    public companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): TrialReminderFragmentArgs {
            // Set first so the paywallContext object can be unmarshalled with the app's classes.
            bundle.setClassLoader(TrialReminderFragmentArgs::class.java.classLoader)
            val __paywallContext : PaywallContext?
            if (bundle.containsKey("paywallContext")) {
                if (Parcelable::class.java.isAssignableFrom(PaywallContext::class.java) ||
                        Serializable::class.java.isAssignableFrom(PaywallContext::class.java)) {
                    // A stored value of another type throws ClassCastException here, while a
                    // stored null passes and is rejected below.
                    __paywallContext = bundle.get("paywallContext") as PaywallContext?
                    if (__paywallContext == null) {
                        throw IllegalArgumentException(
                                "Argument \"paywallContext\" is marked as non-null but was passed a null value."
                                )
                    }
                }
                else {
                    throw UnsupportedOperationException(PaywallContext::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            }
            else {
                // No default exists, so an empty bundle fails here with IllegalArgumentException.
                throw IllegalArgumentException(
                        "Required argument \"paywallContext\" is missing and does not have an android:defaultValue"
                        )
            }

            return TrialReminderFragmentArgs(__paywallContext)
        }
    }
}
