/*
 * Wraps the presenter as a two-argument function value so the list adapter can hand each checkbox
 * toggle straight to it.
 */
package com.daldano.presentation.settings.language_level

import app.core.LanguageLevelPresenter
import app.core.SettingsItem

class CheckBoxChangeHandler(
    private val presenter: LanguageLevelPresenter
) : (SettingsItem.CheckBoxType, Boolean) -> Unit {

    override fun invoke(checkBox: SettingsItem.CheckBoxType, isChecked: Boolean) {
        presenter.onCheckBoxChanged(checkBox, isChecked)
    }
}
