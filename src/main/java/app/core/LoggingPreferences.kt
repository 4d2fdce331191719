/*
 * Hilt module in the singleton component that provides the log directory, the log file and three
 * SharedPreferences-backed values: a logging flag that defaults to true, an optional A/B test
 * group and an optional uid. The file provider takes the directory provider's result, so the
 * directory exists before the file path is handed out.
 */
package app.core

import android.app.Application
import android.content.SharedPreferences
import java.io.File
import app.core.PrefAdapter.BooleanPrefAdapter
import app.core.PrefAdapter.EnumPrefAdapter
import app.core.PrefAdapter.OptionalPrefAdapter
import app.core.PrefAdapter.StringPrefAdapter
import java.util.Optional
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Named

@Module
@InstallIn(SingletonComponent::class)
internal object LoggingPreferences {
    @JvmStatic
    @Provides
    @Named("logDirectory")
    fun getLoggingDirectory(app: Application): File {
        val result = File(app.filesDir, "logs")
        // The mkdir result is ignored, so the File is returned whether the directory was just
        // created, already existed or could not be made.
        result.mkdir()
        return result
    }

    @JvmStatic
    @Provides
    @Named("logFile")
    fun getLogFile(@Named("logDirectory") loggingDirectory: File): File {
        // Only builds the path; nothing here creates the file.
        return File(loggingDirectory, "log")
    }

    @JvmStatic
    @Provides
    fun createLoggingAllowedPreference(preferences: SharedPreferences): PreferenceValue<Boolean> {
        return PreferenceValue(preferences, "logging-allowed", true, BooleanPrefAdapter)
    }

    @JvmStatic
    @Provides
    fun createAbTestPreference(preferences: SharedPreferences): PreferenceValue<Optional<AbTestGroup>> {
        // Stored under key "ab", with Optional.empty as the default; the group is decoded through
        // AbTestGroup::valueOf inside the optional adapter.
        return PreferenceValue(preferences, "ab", Optional.empty(), OptionalPrefAdapter<AbTestGroup>(EnumPrefAdapter(AbTestGroup::valueOf)))
    }

    @JvmStatic
    @Provides
    fun createUidPreference(preferences: SharedPreferences): PreferenceValue<Optional<String>> {
        return PreferenceValue(preferences, "uid", Optional.empty(), OptionalPrefAdapter<String>(StringPrefAdapter))
    }
}
