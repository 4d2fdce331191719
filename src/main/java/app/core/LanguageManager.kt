/*
 * Keeps the app's interface language: the supported list, plus the native-language choice and
 * target language, both held in preference delegates. Changing the language writes the preference,
 * then applies it as the app locale, then reports it to analytics. When the stored choice matches
 * no supported entry, the current language falls back to the first entry matching a device locale,
 * else a fixed entry of the list.
 */
package app.core

import android.content.Context
import androidx.core.os.LocaleListCompat
import com.daldano.App
import javax.inject.Inject
import javax.inject.Singleton

/** The interface-language use case is this class under the name its callers use. */
typealias AppLanguageUseCase = LanguageManager

@Singleton
class LanguageManager @Inject constructor(val appContext: Context, val hotAnalytics: AnalyticsTracker, appPreferences: PreferenceStore) {


	companion object {

		/**
		 * Only the two Spanish entries set languageCode here, and only es-ES sets countryCode;
		 * findLanguageForDevice matches on those two fields.
		 */
		val supportedLanguages =
			listOf(

				Language(locale = "zh", title = "中文", imageName = "zh_cn"),
				Language(locale = "zh-TW", title = "繁體中文", imageName = "zh_tw"),
				Language(locale = "fr", title = "Français"),
				Language(locale = "ar", title = "العربية"),
				Language(locale = "es-US", title = "Español (Latin America)", languageCode = "es", imageName = "es_419"),
				Language(locale = "es-ES", title = "Español (Spain)", languageCode = "es", countryCode = "es", imageName = "es_es"),
				Language(locale = "ru", title = "Русский"),
				Language(locale = "uk", title = "Українська"),
				Language(locale = "vi", title = "Tiếng Việt"),
				Language(locale = "de", title = "Deutsch"),
				Language(locale = "th", title = "ไทย"),
				Language(locale = "ja", title = "日本語"),
				Language(locale = "tr", title = "Türkçe"),
				Language(locale = "pt", title = "Português", imageName = "pt_br"),
				Language(locale = "it", title = "Italiano"),
				Language(locale = "iw", title = "עברית", imageName = "he"),
				Language(locale = "nl", title = "Nederlands"),
				Language(locale = "cs", title = "Čeština"),
				Language(locale = "pl", title = "Polski"),
				Language(locale = "el", title = "Ελληνικά"),
				Language(locale = "sv", title = "Svenska"),
				Language(locale = "fi", title = "Suomi"),
				Language(locale = "nb", title = "Norsk bokmål"),
				Language(locale = "ko", title = "한국어")

			)

		fun getAvailableLanguages(): List<Language> = supportedLanguages
	}

	/**
	 * Throws NoSuchElementException when the stored locale matches no supported entry, such as
	 * while it is still empty; on the old version it is always English.
	 */
	val selectedLanguageItem: Language
		get() =
			if(App.isOldVersion)
				Language(locale = "en", title = "English")
			else
				supportedLanguages.first { language -> language.locale == selectedNativeLanguage }


	var selectedNativeLanguage: String by appPreferences.nativeLanguage()

	val targetLanguage: String by appPreferences.targetLanguage()

	/** The selected language, or while none of the list is selected, the device's one. */
	fun getCurrentLanguage(): Language =
		supportedLanguages.find { it.locale == selectedNativeLanguage } ?: findLanguageForDevice()

	val hasNativeLanguage: Boolean
		get() = selectedNativeLanguage.isNotEmpty()

	fun changeLanguage(language: String) {

		selectedNativeLanguage = language
		// applyLocale runs after the write because it reads the new value from the preference.
		applyLocale()

		hotAnalytics.setLanguage(language)
	}

	// First supported language matching a device locale (in the device's order), else the fourth supported one
	fun findLanguageForDevice() =
		run {
			var language: Language? = null

			// For each device locale in order, this picks the first list entry whose languageCode
			// equals the locale's language and whose countryCode is null or equals the locale's
			// country, ignoring case; the first hit ends the run.
			repeat(LocaleListCompat.getDefault().size()) {

				val locale = LocaleListCompat.getDefault().get(it)

				language = supportedLanguages.find { lang ->
					lang.languageCode == locale?.language
							&&
							(lang.countryCode == null || lang.countryCode.equals(
								locale?.country, true
							))
				}

				if(language != null) {
					return@run language
				}

			}

			language
		}
	?: supportedLanguages[3]

	fun applyLocale() {

		// With no stored choice, nothing is applied.
		if (!hasNativeLanguage) return

		val locale = selectedNativeLanguage.toLocale()

		LocaleManager.instance.setLocale(appContext, locale)
	}


}
