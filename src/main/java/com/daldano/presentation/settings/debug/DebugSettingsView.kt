/*
 * Lets DebugPresenter render debug state and open the progress dialog.
 */
package com.daldano.presentation.settings.debug

import app.core.EmptyMarker

interface DebugSettingsView : EmptyMarker {
    fun showSettings(
        debugSettingsWrapper: DebugPresenter.DebugSettingsWrapper
    )

    fun showProgressDialog()
}
