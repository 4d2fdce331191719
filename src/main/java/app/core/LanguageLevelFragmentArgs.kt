/*
 * Navigation arguments holding which source screen opened this screen; fromBundle rebuilds them
 * from a Bundle and falls back to CHOOSE_WORDS when the key is absent.
 */
package app.core

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.daldano.domain.analytics.AppEvent
import java.io.Serializable

data class LanguageLevelFragmentArgs(
    val screenOpenedFrom: AppEvent.LevelAndTopicsChangeSourceScreen =
        AppEvent.LevelAndTopicsChangeSourceScreen.CHOOSE_WORDS
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LanguageLevelFragmentArgs {
            // The class loader is set first so the Bundle can unmarshal the value stored under
            // screenOpenedFrom.
            bundle.classLoader = LanguageLevelFragmentArgs::class.java.classLoader
            val __screenOpenedFrom: AppEvent.LevelAndTopicsChangeSourceScreen?
            if (bundle.containsKey("screenOpenedFrom")) {
                // Only a Parcelable or Serializable type is read back with bundle.get; any other
                // type throws UnsupportedOperationException.
                if (Parcelable::class.java.isAssignableFrom(AppEvent.LevelAndTopicsChangeSourceScreen::class.java) ||
                    Serializable::class.java.isAssignableFrom(AppEvent.LevelAndTopicsChangeSourceScreen::class.java)
                ) {
                    __screenOpenedFrom =
                        bundle.get("screenOpenedFrom") as AppEvent.LevelAndTopicsChangeSourceScreen?
                    if (__screenOpenedFrom == null) {
                        throw IllegalArgumentException("Argument \"screenOpenedFrom\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(AppEvent.LevelAndTopicsChangeSourceScreen::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __screenOpenedFrom =
                    AppEvent.LevelAndTopicsChangeSourceScreen.CHOOSE_WORDS
            }
            return LanguageLevelFragmentArgs(__screenOpenedFrom)
        }
    }
}
