/*
 * Builds navigation requests that leave the topic training screen for six other destinations. Each
 * request is a NavDirections value holding an action id plus a Bundle of arguments. The companion
 * factory functions fill in default argument values and return one of the nested action classes,
 * or an ActionOnlyNavDirections when no argument is passed. Each nested class keeps its arguments
 * as immutable public properties and packs them into a fresh Bundle only when arguments is read.
 * Object-typed arguments are stored as Parcelable or Serializable depending on their declared
 * class, and equals and hashCode cover every constructor property, so two requests with the same
 * values compare equal.
 */
package com.daldano.presentation.education.topic

import android.os.Bundle
import android.os.Parcelable
import com.daldano.domain.analytics.TrainingTaskPlace
import com.daldano.presentation.onboarding.pages.paywall_challenge.PaywallContext
import com.daldano.presentation.progress.word_list.WordListType
import com.daldano.presentation.trainings.intermediates.repetition_intermediate.RepetitionIntermediateType
import com.cleverapps.english.R
import java.io.Serializable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

/**
 * The class has no instance members of its own; callers use the companion functions, and the class
 * body groups the action types.
 */
class TopicTrainingFragmentDirections {

    /**
     * Each factory returns the NavDirections interface type, so callers depend only on actionId
     * and arguments, not on the concrete nested class.
     */
    public companion object {

        /**
         * selectedTopicId defaults to -1L and isFromAdditionalTask to false, so a caller that
         * knows only the starting place still gets a complete argument set.
         */
        public fun actionToChooseWordsFragment(
            placeStartedFrom: TrainingTaskPlace,
            selectedTopicId: Long = -1L,
            isFromAdditionalTask: Boolean = false,
        ): NavDirections = ActionToChooseWordsFragment(placeStartedFrom, selectedTopicId,
        isFromAdditionalTask)

        /**
         * Passes both arguments straight through; selectedTopicId shares the -1L default used by
         * the choose-words and words-in-sentences factories.
         */
        public fun actionToLearningTrainingFragment(
            placeStartedFrom: TrainingTaskPlace,
            selectedTopicId: Long = -1L,
        ): NavDirections = ActionToLearningTrainingFragment(placeStartedFrom, selectedTopicId)

        /**
         * This action carries no arguments, so the library's ActionOnlyNavDirections is enough and
         * its arguments Bundle is empty.
         */
        public fun actionToNewPaywallFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_topicTrainingFragment_to_newPaywallFragment)

        /**
         * Only placeStartedFrom is required; the other six values default to REPETITION_START,
         * three false flags, topicId 0L (not -1L as selectedTopicId elsewhere) and
         * WordListType.KNOWN. The constructor call passes them by position, so their order must
         * match the class's parameter order.
         */
        public fun actionToRepetitionIntermediateFragment(
            placeStartedFrom: TrainingTaskPlace,
            repetitionIntermediateType: RepetitionIntermediateType =
                RepetitionIntermediateType.REPETITION_START,
            isAdditionalTask: Boolean = false,
            isProgressTraining: Boolean = false,
            isTopicTraining: Boolean = false,
            topicId: Long = 0L,
            progressWordList: WordListType = WordListType.KNOWN,
        ): NavDirections = ActionToRepetitionIntermediateFragment(
            placeStartedFrom,
            repetitionIntermediateType, isAdditionalTask, isProgressTraining, isTopicTraining,
            topicId, progressWordList)

        /**
         * Unlike the other topic-id factories, selectedTopicId has no default here, so every
         * caller must supply it.
         */
        public fun actionToTranslationPracticeIntroFragment(
            placeStartedFrom: TrainingTaskPlace,
            selectedTopicId: Long,
        ): NavDirections = ActionToTranslationPracticeIntroFragment(placeStartedFrom,
            selectedTopicId)

        /**
         * paywallContext is the sole argument and has no default.
         */
        public fun actionToTrialReminderFragment(paywallContext: PaywallContext):
                NavDirections = ActionToTrialReminderFragment(paywallContext)

        /**
         * wordsTrainedCount defaults to 0 and ends up in the Bundle as an Int, while
         * selectedTopicId goes in as a Long.
         */
        public fun actionToWordsInSentencesIntroFragment(
            placeStartedFrom: TrainingTaskPlace,
            selectedTopicId: Long = -1L,
            wordsTrainedCount: Int = 0,
        ): NavDirections = ActionToWordsInSentencesIntroFragment(placeStartedFrom, selectedTopicId,
        wordsTrainedCount)
    }

    /**
     * Value holder for the choose-words action; its three properties are read when building the
     * Bundle and again in equals and hashCode.
     */
    public class ActionToChooseWordsFragment(
        public val placeStartedFrom: TrainingTaskPlace,
        public val selectedTopicId: Long,
        public val isFromAdditionalTask: Boolean,
    ) : NavDirections {
        /**
         * Resource id of the navigation action, set once per instance and returned by actionId.
         */
        public val destinationId: Int =
            R.id.action_topicTrainingFragment_to_chooseWordsFragment

        /**
         * Custom getter over destinationId, so actionId and destinationId always report the same
         * id.
         */
        public override val actionId: Int get() = destinationId

        /**
         * A new Bundle is built on every read, so changes made to one returned Bundle do not reach
         * later reads. Keys are the property names, and lookup in a Bundle is by key, so the order
         * of the put calls has no effect.
         */
        public override val arguments: Bundle get() {
            val result = Bundle()
            result.putLong("selectedTopicId", this.selectedTopicId)
            result.putBoolean("isFromAdditionalTask", this.isFromAdditionalTask)
            // The check runs on the declared class, not on the runtime value, so every call takes
            // the same branch. Parcelable wins when a type implements both interfaces; a Kotlin
            // enum class reaches the Serializable branch because java.lang.Enum implements
            // Serializable.
            if (Parcelable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
                result.putParcelable("placeStartedFrom", this.placeStartedFrom as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
                result.putSerializable("placeStartedFrom",
                    this.placeStartedFrom as Serializable)
            } else {
                // Reached only when TrainingTaskPlace implements neither interface; the getter
                // then fails with UnsupportedOperationException instead of returning a Bundle.
                throw UnsupportedOperationException(TrainingTaskPlace::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }

        /**
         * Compares all three properties after an identity check and a type check. Instances of the
         * other nested action classes are never equal to this one, even with matching values.
         */
        public override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionToChooseWordsFragment) return false
            if (this.placeStartedFrom != other.placeStartedFrom) return false
            if (this.selectedTopicId != other.selectedTopicId) return false
            if (this.isFromAdditionalTask != other.isFromAdditionalTask) return false
            return true
        }

        /**
         * Folds each property in with the multiplier 31. Example: with placeStartedFrom hashing to
         * h, selectedTopicId 5L (whose Long hash is 5) and isFromAdditionalTask true, the result
         * is (31*h + 5)*31 + 1, that is 961*h + 156, with Int overflow wrapping silently.
         */
        public override fun hashCode(): Int {
            var result = placeStartedFrom.hashCode()
            result = 31 * result + selectedTopicId.hashCode()
            result = 31 * result + (if (isFromAdditionalTask) 1 else 0)
            return result
        }

        /**
         * Text for logging and debugging; it lists the same three properties that equals compares.
         */
        public override fun toString(): String =
                "ActionTopicTrainingFragmentToChooseWordsFragment(placeStartedFrom=${this.placeStartedFrom}, selectedTopicId=${this.selectedTopicId}, isFromAdditionalTask=${this.isFromAdditionalTask})"
    }

    /**
     * Carries seven arguments, more than any other action here, and every one of them takes part
     * in the Bundle, equals and hashCode.
     */
    public class ActionToRepetitionIntermediateFragment(
        public val placeStartedFrom: TrainingTaskPlace,
        public val repetitionIntermediateType: RepetitionIntermediateType,
        public val isAdditionalTask: Boolean,
        public val isProgressTraining: Boolean,
        public val isTopicTraining: Boolean,
        public val topicId: Long,
        public val progressWordList: WordListType,
    ) : NavDirections {
        public val destinationId: Int =
            R.id.action_topicTrainingFragment_to_repetitionIntermediateFragment

        public override val actionId: Int get() = destinationId

        /**
         * Writes the two object arguments and the four primitives before placeStartedFrom; as
         * elsewhere, the order of writes does not affect lookup.
         */
        public override val arguments: Bundle get() {
            val result = Bundle()
            // For repetitionIntermediateType there is no else branch: if the type implemented
            // neither interface, the key would be absent from the Bundle and no exception would be
            // raised.
            if (Parcelable::class.java.isAssignableFrom(RepetitionIntermediateType::class.java)) {
                result.putParcelable("repetitionIntermediateType",
                    this.repetitionIntermediateType as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(RepetitionIntermediateType::class.java)) {
                result.putSerializable("repetitionIntermediateType",
                    this.repetitionIntermediateType as Serializable)
            }
            result.putBoolean("isAdditionalTask", this.isAdditionalTask)
            result.putBoolean("isProgressTraining", this.isProgressTraining)
            result.putBoolean("isTopicTraining", this.isTopicTraining)
            result.putLong("topicId", this.topicId)
            // progressWordList follows the same two-branch rule with no else, so it is written
            // only when WordListType is Parcelable or Serializable.
            if (Parcelable::class.java.isAssignableFrom(WordListType::class.java)) {
                result.putParcelable("progressWordList", this.progressWordList as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(WordListType::class.java)) {
                result.putSerializable("progressWordList",
                    this.progressWordList as Serializable)
            }
            // placeStartedFrom keeps the three-way check, so it is the only argument in this
            // getter that throws when its type passes neither check.
            if (Parcelable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
                result.putParcelable("placeStartedFrom", this.placeStartedFrom as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
                result.putSerializable("placeStartedFrom",
                    this.placeStartedFrom as Serializable)
            } else {
                throw UnsupportedOperationException(TrainingTaskPlace::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }

        /**
         * Checks the properties in constructor order and returns false at the first mismatch.
         */
        public override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionToRepetitionIntermediateFragment) return false
            if (this.placeStartedFrom != other.placeStartedFrom) return false
            if (this.repetitionIntermediateType != other.repetitionIntermediateType) return false
            if (this.isAdditionalTask != other.isAdditionalTask) return false
            if (this.isProgressTraining != other.isProgressTraining) return false
            if (this.isTopicTraining != other.isTopicTraining) return false
            if (this.topicId != other.topicId) return false
            if (this.progressWordList != other.progressWordList) return false
            return true
        }

        /**
         * Uses the same 31-multiplier fold over seven values, with each boolean adding 1 or 0. For
         * example, with all three booleans false and topicId 0L, those four steps only multiply
         * the running value by 31 each time.
         */
        public override fun hashCode(): Int {
            var result = placeStartedFrom.hashCode()
            result = 31 * result + repetitionIntermediateType.hashCode()
            result = 31 * result + (if (isAdditionalTask) 1 else 0)
            result = 31 * result + (if (isProgressTraining) 1 else 0)
            result = 31 * result + (if (isTopicTraining) 1 else 0)
            result = 31 * result + topicId.hashCode()
            result = 31 * result + progressWordList.hashCode()
            return result
        }

        public override fun toString(): String =
                "ActionTopicTrainingFragmentToRepetitionIntermediateFragment(placeStartedFrom=${this.placeStartedFrom}, repetitionIntermediateType=${this.repetitionIntermediateType}, isAdditionalTask=${this.isAdditionalTask}, isProgressTraining=${this.isProgressTraining}, isTopicTraining=${this.isTopicTraining}, topicId=${this.topicId}, progressWordList=${this.progressWordList})"
    }

    /**
     * Trial-reminder action whose only argument is a PaywallContext; unlike the others, it does
     * not carry placeStartedFrom.
     */
    public class ActionToTrialReminderFragment(
        public val paywallContext: PaywallContext,
    ) : NavDirections {
        public val destinationId: Int =
            R.id.action_topicTrainingFragment_to_trialReminderFragment

        public override val actionId: Int get() = destinationId

        /**
         * Applies the same rule (Parcelable first, then Serializable, otherwise throw) to the
         * single paywallContext value.
         */
        public override val arguments: Bundle get() {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(PaywallContext::class.java)) {
                result.putParcelable("paywallContext", this.paywallContext as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(PaywallContext::class.java)) {
                result.putSerializable("paywallContext",
                    this.paywallContext as Serializable)
            } else {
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

        /**
         * With a single property, the hash is that property's own hash, consistent with equals
         * comparing only paywallContext.
         */
        public override fun hashCode(): Int = paywallContext.hashCode()

        public override fun toString(): String =
                "ActionTopicTrainingFragmentToTrialReminderFragment(paywallContext=${this.paywallContext})"
    }

    /**
     * Learning-training action with the same property pair and hashing as the translation-practice
     * action. Because it has its own action id and type, instances of the two never compare equal.
     */
    public class ActionToLearningTrainingFragment(
        public val placeStartedFrom: TrainingTaskPlace,
        public val selectedTopicId: Long,
    ) : NavDirections {
        public val destinationId: Int =
            R.id.action_topicTrainingFragment_to_learningTrainingFragment

        public override val actionId: Int get() = destinationId

        /**
         * placeStartedFrom is written first here; if its type check throws, selectedTopicId is
         * never put and the partly filled Bundle is dropped along with the exception.
         */
        public override val arguments: Bundle get() {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
                result.putParcelable("placeStartedFrom", this.placeStartedFrom as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
                result.putSerializable("placeStartedFrom",
                    this.placeStartedFrom as Serializable)
            } else {
                throw UnsupportedOperationException(TrainingTaskPlace::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            result.putLong("selectedTopicId", this.selectedTopicId)
            return result
        }

        public override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionToLearningTrainingFragment) return false
            if (this.placeStartedFrom != other.placeStartedFrom) return false
            if (this.selectedTopicId != other.selectedTopicId) return false
            return true
        }

        public override fun hashCode(): Int {
            var result = placeStartedFrom.hashCode()
            result = 31 * result + selectedTopicId.hashCode()
            return result
        }

        public override fun toString(): String =
                "ActionTopicTrainingFragmentToLearningTrainingFragment(placeStartedFrom=${this.placeStartedFrom}, selectedTopicId=${this.selectedTopicId})"
    }

    /**
     * Same two properties as the learning-training action, bound to the translation-practice
     * action id.
     */
    public class ActionToTranslationPracticeIntroFragment(
        public val placeStartedFrom: TrainingTaskPlace,
        public val selectedTopicId: Long,
    ) : NavDirections {
        public val destinationId: Int =
            R.id.action_topicTrainingFragment_to_translationPracticeIntroFragment

        public override val actionId: Int get() = destinationId

        /**
         * selectedTopicId is put before the type check, unlike in the learning-training getter,
         * but the resulting key set is the same either way.
         */
        public override val arguments: Bundle get() {
            val result = Bundle()
            result.putLong("selectedTopicId", this.selectedTopicId)
            if (Parcelable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
                result.putParcelable("placeStartedFrom", this.placeStartedFrom as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
                result.putSerializable("placeStartedFrom",
                    this.placeStartedFrom as Serializable)
            } else {
                throw UnsupportedOperationException(TrainingTaskPlace::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }

        public override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionToTranslationPracticeIntroFragment) return false
            if (this.placeStartedFrom != other.placeStartedFrom) return false
            if (this.selectedTopicId != other.selectedTopicId) return false
            return true
        }

        public override fun hashCode(): Int {
            var result = placeStartedFrom.hashCode()
            result = 31 * result + selectedTopicId.hashCode()
            return result
        }

        public override fun toString(): String =
                "ActionTopicTrainingFragmentToTranslationPracticeIntroFragment(placeStartedFrom=${this.placeStartedFrom}, selectedTopicId=${this.selectedTopicId})"
    }

    /**
     * Adds wordsTrainedCount as a third argument, the only Int argument in this group.
     */
    public class ActionToWordsInSentencesIntroFragment(
        public val placeStartedFrom: TrainingTaskPlace,
        public val selectedTopicId: Long,
        public val wordsTrainedCount: Int,
    ) : NavDirections {
        public val destinationId: Int =
            R.id.action_topicTrainingFragment_to_wordsInSentencesIntroFragment

        public override val actionId: Int get() = destinationId

        public override val arguments: Bundle get() {
            val result = Bundle()
            result.putLong("selectedTopicId", this.selectedTopicId)
            if (Parcelable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
                result.putParcelable("placeStartedFrom", this.placeStartedFrom as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
                result.putSerializable("placeStartedFrom",
                    this.placeStartedFrom as Serializable)
            } else {
                throw UnsupportedOperationException(TrainingTaskPlace::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            // Stored with putInt, so a reader must fetch it with an Int getter; Bundle's typed
            // getters return their default when the stored type differs.
            result.putInt("wordsTrainedCount", this.wordsTrainedCount)
            return result
        }

        public override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionToWordsInSentencesIntroFragment) return false
            if (this.placeStartedFrom != other.placeStartedFrom) return false
            if (this.selectedTopicId != other.selectedTopicId) return false
            if (this.wordsTrainedCount != other.wordsTrainedCount) return false
            return true
        }

        /**
         * Int.hashCode returns the value itself, so wordsTrainedCount 3 adds exactly 3 after the
         * final multiply by 31.
         */
        public override fun hashCode(): Int {
            var result = placeStartedFrom.hashCode()
            result = 31 * result + selectedTopicId.hashCode()
            result = 31 * result + wordsTrainedCount.hashCode()
            return result
        }

        /**
         * Lists all three properties in constructor order, matching the fields that equals and
         * hashCode use.
         */
        public override fun toString(): String =
                "ActionTopicTrainingFragmentToWordsInSentencesIntroFragment(placeStartedFrom=${this.placeStartedFrom}, selectedTopicId=${this.selectedTopicId}, wordsTrainedCount=${this.wordsTrainedCount})"
    }
}
