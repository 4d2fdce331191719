/*
 * Turns the generated binding's static inflate call into a function value, so the fragment can
 * hand it to its superclass constructor without that superclass knowing the concrete binding type.
 */
package app.core

import android.view.LayoutInflater
import android.view.ViewGroup

import com.daldano.databinding.FragmentOnboardingLevelBinding

/** Inflates the onboarding level screen binding. */
object OnboardingLevelBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentOnboardingLevelBinding {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): FragmentOnboardingLevelBinding = FragmentOnboardingLevelBinding.inflate(inflater, parent, attachToParent)
}
