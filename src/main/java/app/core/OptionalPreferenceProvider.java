/*
 * Supplies the A/B test group preference, created by LoggingPreferences from the given
 * SharedPreferences and passed through v53.c to give a c63 of Optional.
 */
package app.core;

import android.content.SharedPreferences;

import java.util.Optional;

import app.core.c63;
import app.core.nb3;
import app.core.v53;

public final class OptionalPreferenceProvider implements nb3 {
    public static c63<Optional<AbTestGroup>> provideAbTestPreference(SharedPreferences preferences) {
        return v53.c(LoggingPreferences.createAbTestPreference(preferences));
    }
}
