package app.core

import android.app.Application
import android.content.SharedPreferences
import java.io.File
import app.core.PrefAdapter.BooleanPrefAdapter
import app.core.PrefAdapter.EnumPrefAdapter
import app.core.PrefAdapter.OptionalPrefAdapter
import app.core.PrefAdapter.StringPrefAdapter
import java.util.Optional

internal object LoggingPreferences {
    @JvmStatic
    fun getLoggingDirectory(app: Application): File {
        val result = File(app.filesDir, "logs")
        // mkdir returns false when the folder already exists, so repeated calls are harmless.
        result.mkdir()
        return result
    }

    @JvmStatic
    fun getLogFile(loggingDirectory: File): File {
        // The log file always sits directly inside the given directory.
        return File(loggingDirectory, "log")
    }

    @JvmStatic
    fun createLoggingAllowedPreference(preferences: SharedPreferences): PreferenceValue<Boolean> {
        // Logging counts as allowed until a value is stored.
        return PreferenceValue(preferences, "logging-allowed", true, BooleanPrefAdapter)
    }

    @JvmStatic
    fun createAbTestPreference(preferences: SharedPreferences): PreferenceValue<Optional<AbTestGroup>> {
        // An unset key reads as Optional.empty; stored group names are resolved with
        // AbTestGroup::valueOf.
        return PreferenceValue(preferences, "ab", Optional.empty(), OptionalPrefAdapter<AbTestGroup>(EnumPrefAdapter(AbTestGroup::valueOf)))
    }

    @JvmStatic
    fun createUidPreference(preferences: SharedPreferences): PreferenceValue<Optional<String>> {
        // An unset key reads as Optional.empty.
        return PreferenceValue(preferences, "uid", Optional.empty(), OptionalPrefAdapter<String>(StringPrefAdapter))
    }
}
