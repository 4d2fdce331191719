/*
 * Rebuilds the fragment's navigation arguments from a Bundle. Each key falls back to its default
 * when absent, and a key that is present must hold a non-null value of the expected type.
 */
package com.daldano.presentation.level_topics

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.daldano.domain.analytics.AppEvent
import java.io.Serializable

data class LevelTopicsFragmentArgs(
    val screenOpenedFrom: AppEvent.LevelAndTopicsChangeSourceScreen = AppEvent.LevelAndTopicsChangeSourceScreen.MAIN,
    val openedTab: LevelTopicsPagerAdapter.LevelTopicsItem = LevelTopicsPagerAdapter.LevelTopicsItem.LEVEL,
) : NavArgs {
    companion object ArgsFactory {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LevelTopicsFragmentArgs {
            // Setting the class loader lets the bundle unparcel the app's own classes when the
            // values are read.
            bundle.classLoader = LevelTopicsFragmentArgs::class.java.classLoader
            val __screenOpenedFrom: AppEvent.LevelAndTopicsChangeSourceScreen?
            if (bundle.containsKey("screenOpenedFrom")) {
                // Java enums implement Serializable, so this check passes for enum types; for any
                // other type it throws before a value is read.
                if (!Parcelable::class.java.isAssignableFrom(AppEvent.LevelAndTopicsChangeSourceScreen::class.java) && !Serializable::class.java.isAssignableFrom(AppEvent.LevelAndTopicsChangeSourceScreen::class.java)) {
                    throw UnsupportedOperationException(AppEvent.LevelAndTopicsChangeSourceScreen::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // The nullable cast lets a stored null through to the explicit check below; a
                // value of another type fails the cast with ClassCastException.
                __screenOpenedFrom = bundle.get("screenOpenedFrom") as AppEvent.LevelAndTopicsChangeSourceScreen?
                if (__screenOpenedFrom == null) {
                    throw IllegalArgumentException("Argument \"screenOpenedFrom\" is marked as non-null but was passed a null value.")
                }
            } else {
                __screenOpenedFrom = AppEvent.LevelAndTopicsChangeSourceScreen.MAIN
            }
            val __openedTab: LevelTopicsPagerAdapter.LevelTopicsItem?
            if (bundle.containsKey("openedTab")) {
                if (!Parcelable::class.java.isAssignableFrom(LevelTopicsPagerAdapter.LevelTopicsItem::class.java) && !Serializable::class.java.isAssignableFrom(LevelTopicsPagerAdapter.LevelTopicsItem::class.java)) {
                    throw UnsupportedOperationException(LevelTopicsPagerAdapter.LevelTopicsItem::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                __openedTab = bundle.get("openedTab") as LevelTopicsPagerAdapter.LevelTopicsItem?
                if (__openedTab == null) {
                    throw IllegalArgumentException("Argument \"openedTab\" is marked as non-null but was passed a null value.")
                }
            } else {
                // A missing openedTab means LEVEL, so the levels page is preselected when levels
                // are enabled.
                __openedTab = LevelTopicsPagerAdapter.LevelTopicsItem.LEVEL
            }
            // For a bundle holding only openedTab set to TOPICS, the result is MAIN with TOPICS.
            return LevelTopicsFragmentArgs(__screenOpenedFrom, __openedTab)
        }
    }
}
