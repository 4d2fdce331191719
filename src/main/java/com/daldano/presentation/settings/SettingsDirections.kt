/*
 * Builds the navigation directions that lead from the settings screen to its destinations.
 * Companion factory methods return either an ActionOnlyNavDirections that carries only an action
 * id, for destinations without arguments, or one of four nested NavDirections classes that each
 * carry a single argument. Each nested class has a fixed action id and builds its arguments Bundle
 * when it is read, storing the value under a string key as Parcelable or Serializable according to
 * the argument's declared type. Equality and hash codes depend only on that argument value.
 */
package com.daldano.presentation.settings

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.daldano.domain.analytics.AppEvent
import com.daldano.presentation.onboarding.pages.paywall_challenge.PaywallContext
import com.daldano.presentation.terms.TermsType
import com.cleverapps.english.R
import java.io.Serializable

class SettingsDirections {
    companion object {

        /**
         * The caller must choose the source screen here; the constructor's CHOOSE_WORDS default is
         * not used on this path.
         */
        fun actionToLanguageLevel(
            screenOpenedFrom: AppEvent.LevelAndTopicsChangeSourceScreen
        ): NavDirections =
            ActionToLanguageLevelFragment(screenOpenedFrom)

        /**
         * No argument is needed, so only the action id is wrapped and the destination receives an
         * empty Bundle.
         */
        fun actionToWordsInDay(): NavDirections =
            ActionOnlyNavDirections(R.id.action_settingsFragment_to_wordsInDayFragment)

        fun actionToTopics(
            screenOpenedFrom: AppEvent.LevelAndTopicsChangeSourceScreen
        ): NavDirections = ActionToTopicsFragment(screenOpenedFrom)

        fun actionToFeedBack(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_settingsFragment_to_feedBackFragment)
        }

        fun actionToCashbackInfo(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_settingsFragment_to_cashbackInfoFragment)
        }

        /**
         * Unlike the level and topics actions, this one has no default, so a PaywallContext is
         * always required.
         */
        fun actionToTrialReminder(paywallContext: PaywallContext): NavDirections =
            ActionToTrialReminderFragment(paywallContext)

        fun actionToNewPaywall(): NavDirections =
            ActionOnlyNavDirections(R.id.action_settingsFragment_to_newPaywallFragment)

        fun actionToNotificationSettings(): NavDirections =
            ActionOnlyNavDirections(R.id.action_settingsFragment_to_notificationSettingsFragment)

        fun actionToTerms(termsType: TermsType): NavDirections = ActionToTermsFragment(termsType)

        fun actionToDebug(): NavDirections = ActionOnlyNavDirections(R.id.action_settingsFragment_to_debugFragment)
    }

    /**
     * Direction to the language level screen, carrying the screen it was opened from, which
     * defaults to CHOOSE_WORDS when the constructor gets no value.
     */
    class ActionToLanguageLevelFragment(
        public val screenOpenedFrom: AppEvent.LevelAndTopicsChangeSourceScreen = AppEvent.LevelAndTopicsChangeSourceScreen.CHOOSE_WORDS
    ) : NavDirections {
        public override val actionId: Int =
            R.id.action_settingsFragment_to_languageLevelFragment

        /**
         * A new Bundle is built on every read, so changing one returned Bundle does not affect
         * later reads.
         */
        public override val arguments: Bundle
            get() {
                val result = Bundle()
                // The test uses the declared class rather than the instance, so every read of this
                // object takes the same branch.
                if (Parcelable::class.java.isAssignableFrom(AppEvent.LevelAndTopicsChangeSourceScreen::class.java)) {
                    result.putParcelable("screenOpenedFrom", this.screenOpenedFrom as
                            Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(AppEvent.LevelAndTopicsChangeSourceScreen::class.java)) {
                    // If the type is neither Parcelable nor Serializable, neither branch runs and
                    // the Bundle is returned without the screenOpenedFrom key and without an
                    // error.
                    result.putSerializable("screenOpenedFrom", this.screenOpenedFrom as
                            Serializable)
                }
                return result
            }

        /**
         * Only screenOpenedFrom is compared, because actionId is a constant for this class and
         * cannot differ between two instances.
         */
        public override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionToLanguageLevelFragment) return false
            if (this.screenOpenedFrom != other.screenOpenedFrom) return false
            return true
        }

        public override fun hashCode(): Int {
            // Built from the same single field that equals compares, so equal instances always
            // hash the same.
            return screenOpenedFrom.hashCode()
        }

        public override fun toString(): String =
            "ActionSettingsFragmentToLanguageLevelFragment(screenOpenedFrom=${this.screenOpenedFrom})"
    }

    /**
     * Same argument handling as the language level direction, differing only in the action id and
     * in the toString label.
     */
    class ActionToTopicsFragment(
        public val screenOpenedFrom: AppEvent.LevelAndTopicsChangeSourceScreen = AppEvent.LevelAndTopicsChangeSourceScreen.CHOOSE_WORDS
    ) : NavDirections {
        public override val actionId: Int =
            R.id.action_settingsFragment_to_topicsFragment

        public override val arguments: Bundle
            get() {
                val result = Bundle()
                // The type check and the "screenOpenedFrom" key are the same as in
                // ActionToLanguageLevelFragment, so both destinations read the argument the same
                // way.
                if (Parcelable::class.java.isAssignableFrom(AppEvent.LevelAndTopicsChangeSourceScreen::class.java)) {
                    result.putParcelable("screenOpenedFrom", this.screenOpenedFrom as
                            Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(AppEvent.LevelAndTopicsChangeSourceScreen::class.java)) {
                    result.putSerializable("screenOpenedFrom", this.screenOpenedFrom as
                            Serializable)
                }
                return result
            }

        public override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionToTopicsFragment) return false
            if (this.screenOpenedFrom != other.screenOpenedFrom) return false
            return true
        }

        public override fun hashCode(): Int {
            return screenOpenedFrom.hashCode()
        }

        public override fun toString(): String =
            "ActionSettingsFragmentToTopicsFragment(screenOpenedFrom=${this.screenOpenedFrom})"
    }

    /**
     * Direction to the trial reminder screen, carrying the paywall context that is passed on to
     * that screen.
     */
    class ActionToTrialReminderFragment(
        public val paywallContext: PaywallContext
    ) : NavDirections {
        public override val actionId: Int =
            R.id.action_settingsFragment_to_trialReminderFragment

        public override val arguments: Bundle
            get() {
                val result = Bundle()
                // The value's class decides how it is stored: the Parcelable branch is tried
                // first, and Serializable is used only when that fails.
                if (Parcelable::class.java.isAssignableFrom(PaywallContext::class.java)) {
                    result.putParcelable("paywallContext", this.paywallContext as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(PaywallContext::class.java)) {
                    result.putSerializable("paywallContext", this.paywallContext as Serializable)
                } else {
                    // Thrown when arguments is read, not when the object is built, so a bad type
                    // shows up only at navigation time.
                    throw UnsupportedOperationException(PaywallContext::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }

        public override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionToTrialReminderFragment) return false
            if (this.paywallContext != other.paywallContext) return false
            return true
        }

        public override fun hashCode(): Int {
            return paywallContext.hashCode()
        }

        public override fun toString(): String =
            "ActionSettingsFragmentToTrialReminderFragment(paywallContext=${this.paywallContext})"
    }

    /**
     * Direction to the terms screen, carrying which TermsType to display.
     */
    class ActionToTermsFragment(
        public val termsType: TermsType
    ) : NavDirections {
        public override val actionId: Int = R.id.action_settingsFragment_to_termsFragment

        public override val arguments: Bundle
            get() {
                val result = Bundle()
                // Follows the same Parcelable, then Serializable, then exception order as the
                // trial reminder direction, using the "termsType" key.
                if (Parcelable::class.java.isAssignableFrom(TermsType::class.java)) {
                    result.putParcelable("termsType", this.termsType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(TermsType::class.java)) {
                    result.putSerializable("termsType", this.termsType as Serializable)
                } else {
                    throw UnsupportedOperationException(TermsType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }

        /**
         * Two terms directions are equal exactly when their TermsType values are equal.
         */
        public override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionToTermsFragment) return false
            if (this.termsType != other.termsType) return false
            return true
        }

        public override fun hashCode(): Int {
            return termsType.hashCode()
        }

        /**
         * The label uses a name that starts with ActionSettingsFragment, so log output does not
         * match the class name.
         */
        public override fun toString(): String =
            "ActionSettingsFragmentToTermsFragment(termsType=${this.termsType})"
    }
}
