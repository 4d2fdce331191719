/*
 * Resolves an upper-case country code for the device, trying telephony sources before the
 * configured locale. Any exception is logged and turned into the locale fallback or null.
 */
package app.core

import android.content.Context
import android.telephony.TelephonyManager
import java.util.Locale

private fun Context.getCountryCode(): String? {
    return try {
        val config = resources.configuration
        // Reads only the first locale. An empty country comes back as an empty string, not null.
        config.locales.get(0).country.uppercase(Locale.US)
    } catch (ex: Exception) {
        CrashlyticsManager.from().logError(ex)
        null
    }
}

// Country from the SIM, then from the network (not on CDMA phones), then from the locale
fun Context.detectCountryCode(): String? {
    return try {
        val telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        var countryCode = telephonyManager.simCountryIso
        // A value is accepted only if it is exactly two characters long; anything else falls
        // through to the next source.
        if (!countryCode.isNullOrEmpty() && countryCode.length == 2) {
            return countryCode.uppercase(Locale.US)
        }
        if (telephonyManager.phoneType != TelephonyManager.PHONE_TYPE_CDMA) {
            countryCode = telephonyManager.networkCountryIso
            if (!countryCode.isNullOrEmpty() && countryCode.length == 2) {
                return countryCode.uppercase(Locale.US)
            }
        }
        getCountryCode()
    } catch (ex: Exception) {
        CrashlyticsManager.from().logError(ex)
        getCountryCode()
    }
}
