/*
 * Declares what the language-choice presenter can ask of its screen: show the list, scroll,
 * relabel and leave.
 */
package com.daldano.presentation.choose_language

import app.core.EmptyMarker

interface ChooseLanguageView : EmptyMarker {
    fun openMainScreen()
    fun showLanguages(languages: List<ChooseLanguagePresenter.LanguageToSelect>)
    fun scrollToLanguage(index: Int)
    fun showLocale(locale: String)
}
