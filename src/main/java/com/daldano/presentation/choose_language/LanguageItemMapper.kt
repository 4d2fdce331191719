/*
 * Converts the presenter's language entries one for one, in the same order, into display list
 * items, copying locale, title and selection flag unchanged.
 */
package com.daldano.presentation.choose_language

import app.core.LanguageListItem

object LanguageItemMapper {
    fun mapLanguages(languages: List<ChooseLanguagePresenter.LanguageToSelect>): List<LanguageListItem> {
        return languages.map {
            with(it) {
                LanguageListItem.LanguageItem(
                    locale = locale,
                    language = language,
                    isSelected = isSelected
                )
            }
        }
    }
}
