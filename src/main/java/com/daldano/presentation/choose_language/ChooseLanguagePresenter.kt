/*
 * Drives a language-picker screen: on attach it builds the available languages, each flagged by
 * whether it is the current choice, pushes that list and the chosen locale to the view, and logs
 * that the screen opened. Each pick rebuilds and re-shows the list. Saving applies the choice,
 * schedules a topics update, logs whether the choice differs from the starting language, and opens
 * the main screen. Shared state lives in selectedLanguage and languagesToSelect, and loadLanguages
 * must refresh the list before showLanguages reads it.
 */
package com.daldano.presentation.choose_language

import app.core.AnalyticsManager
import app.core.AnalyticsTracker
import app.core.AppLanguageUseCase
import app.core.BasePresenter2
import app.core.ChooseLanguageShownEvent
import app.core.ConfigHolder
import app.core.DelayedExecutor
import app.core.EventDataCollector
import app.core.LanguageSelectedEvent
import app.core.WorkScheduler
import javax.inject.Inject

class ChooseLanguagePresenter @Inject constructor(
    private val appLanguageUseCase: AppLanguageUseCase,
    private val analytics: AnalyticsManager,
    private val updateUserPropertiesUseCase: EventDataCollector,
    private val hotAnalytics: AnalyticsTracker,
    private val workScheduler: WorkScheduler
) : BasePresenter2<ChooseLanguageView>() {
    private var languagesToSelect: List<LanguageToSelect> = emptyList()
    /**
     * Captured once at construction, so trackLanguageSelected compares against the language in
     * effect when the presenter was created, not against any later save.
     */
    private val initialLanguage: String = appLanguageUseCase.getCurrentLanguage().locale
    private var selectedLanguage: String? = initialLanguage

    data class LanguageToSelect(
        val locale: String,
        val language: String,
        val isSelected: Boolean
    )

    override fun attachView(view: ChooseLanguageView) {
        super.attachView(view)
        hotAnalytics.setAbGroup(ConfigHolder.getAbGroup())
        loadLanguages()
        showLanguages()
        showSelectedLanguage()
        trackScreenOpened()
    }

    /**
     * The list is rebuilt rather than patched so every item's isSelected reflects the new choice;
     * nothing is applied until saveLanguage runs.
     */
    fun selectLanguage(language: String) {
        selectedLanguage = language
        loadLanguages()
        showLanguages()
        showSelectedLanguage()
    }

    fun saveLanguage() {
        selectedLanguage?.let(appLanguageUseCase::changeLanguage)
        // The topics file and the backend's topics depend on the language, so they are imported again.
        workScheduler.scheduleTopicsUpdate()
        trackLanguageSelected()
        updateUserPropertiesUseCase.requestEvent()
        getView()?.openMainScreen()
    }

    fun scrollToSelectedLanguage() {
        DelayedExecutor.runDelayed(this, 250) {
            // indexOfFirst yields -1 when no item's locale equals selectedLanguage, and that -1 is
            // passed to the view unchanged.
            getView()?.scrollToLanguage(languagesToSelect.indexOfFirst { it.locale == selectedLanguage })
        }
    }

    private fun loadLanguages() {
        languagesToSelect = AppLanguageUseCase.getAvailableLanguages().map {
            LanguageToSelect(
                locale = it.locale,
                language = it.title,
                isSelected = it.locale == selectedLanguage
            )
        }
    }

    private fun showSelectedLanguage() {
        selectedLanguage?.let { getView()?.showLocale(it) }
    }

    private fun showLanguages() {
        getView()?.showLanguages(languagesToSelect)
    }

    private fun trackScreenOpened() {
        analytics.trackEvent(ChooseLanguageShownEvent)
    }

    private fun trackLanguageSelected() {
        selectedLanguage?.let {
            analytics.trackEvent(
                LanguageSelectedEvent(
                    interfaceLanguage = it,
                    isChanged = it != initialLanguage
                )
            )
        }
    }

    companion object
}
