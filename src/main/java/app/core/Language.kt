package app.core

/**
 * languageCode and serverLocaleId fall back to locale, and countryCode to null.
 */
data class Language(
    val locale: String,
    val title: String,
    val languageCode: String = locale,
    val countryCode: String? = null,
    val serverLocaleId: String = locale,
    // Name of the language's flag image
    val imageName: String = locale
)
