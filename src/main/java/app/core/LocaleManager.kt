package app.core

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/** Switches the language the app's texts are shown in. */
class LocaleManager private constructor() {

    /** Makes [locale] the default and the locale of [context]'s resources. */
    @Suppress("DEPRECATION")
    fun setLocale(context: Context, locale: Locale) {
        Locale.setDefault(locale)
        val resources = context.resources
        val configuration = Configuration(resources.configuration)
        configuration.setLocale(locale)
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    companion object {
        val instance = LocaleManager()
    }
}
