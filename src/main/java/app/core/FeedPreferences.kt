package app.core

import android.content.SharedPreferences
import javax.inject.Inject

/** Remembers whether the main screen's feed has been opened before (its first opening is tracked once). */
class FeedPreferences @Inject constructor(private val preferences: SharedPreferences) {

    /** True while the feed is shown for the first time, until [markFeedShown]. */
    fun isFeedShown(): Boolean = !preferences.getBoolean(KEY_FEED_SHOWN, false)

    fun markFeedShown() = preferences.edit().putBoolean(KEY_FEED_SHOWN, true).apply()

    private companion object {
        const val KEY_FEED_SHOWN = "isFeedShown"
    }
}
