/*
 * Builds the navigation arguments for a topics screen from a Bundle, reading an optional
 * source-screen value and falling back to CHOOSE_WORDS when the key is absent.
 */
package app.core

import androidx.navigation.NavArgs
import android.os.Bundle
import android.os.Parcelable
import com.daldano.domain.analytics.AppEvent
import java.io.Serializable

data class TopicsFragmentArgs(
    val screenOpenedFrom: AppEvent.LevelAndTopicsChangeSourceScreen =
        AppEvent.LevelAndTopicsChangeSourceScreen.CHOOSE_WORDS
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TopicsFragmentArgs {
            // Sets the class loader so Parcelable or Serializable values can be unmarshalled with
            // this app's classes before they are read.
            bundle.classLoader = TopicsFragmentArgs::class.java.classLoader
            val __screenOpenedFrom: AppEvent.LevelAndTopicsChangeSourceScreen?
            if (bundle.containsKey("screenOpenedFrom")) {
                // Reading through bundle.get requires a Parcelable or Serializable type; otherwise
                // an UnsupportedOperationException is thrown even though the key exists.
                if (Parcelable::class.java.isAssignableFrom(AppEvent.LevelAndTopicsChangeSourceScreen::class.java) || Serializable::class.java.isAssignableFrom(
                        AppEvent.LevelAndTopicsChangeSourceScreen::class.java
                    )
                ) {
                    __screenOpenedFrom =
                        bundle.get("screenOpenedFrom") as AppEvent.LevelAndTopicsChangeSourceScreen?
                    if (__screenOpenedFrom == null) {
                        // A key that is present but null is rejected rather than defaulted; only a
                        // missing key yields CHOOSE_WORDS.
                        throw IllegalArgumentException("Argument \"screenOpenedFrom\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(AppEvent.LevelAndTopicsChangeSourceScreen::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __screenOpenedFrom = AppEvent.LevelAndTopicsChangeSourceScreen.CHOOSE_WORDS
            }
            return TopicsFragmentArgs(__screenOpenedFrom)
        }

    }
}
