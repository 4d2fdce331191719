/*
 * Holds the single required navigation argument for a progress word-list screen and rebuilds it
 * from a Bundle, with the same steps as the problem-words argument reader.
 */
package app.core

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.daldano.presentation.progress.word_list.WordListType
import java.io.Serializable

data class ProgressWordListFragmentArgs(
    val selectedWordList: WordListType
) : NavArgs {

    companion object Factory {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ProgressWordListFragmentArgs {
            bundle.classLoader = ProgressWordListFragmentArgs::class.java.classLoader
            // There is no default, so a missing key throws instead of yielding a value.
            if (!bundle.containsKey("selectedWordList")) {
                throw IllegalArgumentException("Required argument \"selectedWordList\" is missing and does not have an android:defaultValue")
            } else if (!Parcelable::class.java.isAssignableFrom(WordListType::class.java) && !Serializable::class.java.isAssignableFrom(WordListType::class.java)) {
                throw UnsupportedOperationException(WordListType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            } else {
                // A null stored under the key passes the presence check and is rejected here; a
                // value that is not a WordListType fails at the cast.
                val selectedWordList: WordListType? = bundle.get("selectedWordList") as WordListType?
                if (selectedWordList == null) {
                    throw IllegalArgumentException("Argument \"selectedWordList\" is marked as non-null but was passed a null value.")
                }

                return ProgressWordListFragmentArgs(selectedWordList)
            }
        }
    }
}
