/*
 * Builds the navigation actions that leave the progress screen: one with no arguments to cashback
 * info, and one to the word list that carries the selected WordListType. The word list action
 * packs its argument into a Bundle under the key selectedWordList, and the destination has to read
 * it back with the same key.
 */
package com.daldano.presentation.progress

import android.os.Bundle
import android.os.Parcelable
import com.daldano.presentation.progress.word_list.WordListType
import com.cleverapps.english.R
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import java.io.Serializable

object ProgressFragmentDirections {

    fun actionToProgressWordList(selectedWordList: WordListType): NavDirections =
        ActionProgressFragmentToProgressWordListFragment(selectedWordList)

    fun actionToCashbackInfo(): NavDirections =
        ActionOnlyNavDirections(R.id.action_progressFragment_to_cashbackInfoFragment)

    private class ActionProgressFragmentToProgressWordListFragment(val selectedWordList: WordListType) : NavDirections {

        override val actionId = R.id.action_progressFragment_to_progressWordListFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The type is checked at runtime. Parcelable is tested first, so a type
                // implementing both interfaces is stored as Parcelable, and an enum takes the
                // Serializable branch because Java enums implement Serializable.
                if (Parcelable::class.java.isAssignableFrom(WordListType::class.java)) {
                    result.putParcelable("selectedWordList", this.selectedWordList as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(WordListType::class.java)) {
                    result.putSerializable("selectedWordList", this.selectedWordList as Serializable)
                } else {
                    throw UnsupportedOperationException(WordListType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }

        // Equality and the hash depend only on selectedWordList, so two actions to the same list
        // compare equal.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other?.javaClass != javaClass) return false

            other as ActionProgressFragmentToProgressWordListFragment

            if (selectedWordList != other.selectedWordList) return false

            return true
        }

        override fun hashCode(): Int = selectedWordList.hashCode()

        override fun toString(): String =
            "ActionProgressFragmentToProgressWordListFragment(selectedWordList=$selectedWordList)"
    }
}
