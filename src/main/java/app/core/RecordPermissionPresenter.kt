package app.core

import com.daldano.presentation.settings.dialog_permission.PermissionDialogType
import javax.inject.Inject

/**
 * Presenter of PermissionDialog, the sheet that sends the user to the system settings to allow a
 * permission (microphone or notifications) that can no longer be requested in the app.
 */
class RecordPermissionPresenter @Inject constructor() : BasePresenter2<WordPracticeView>() {

    /** Which permission the dialog is about; set by the dialog before it is shown. */
    var permissionType: PermissionDialogType = PermissionDialogType.Record

    /** Closes the dialog (WordPracticeView.showContent). */
    fun onCloseClick() {
        view?.showContent()
    }

    /** Opens the app's system settings page (showEmptyState), then closes the dialog. */
    fun onGoToSettingsClick() {
        view?.showEmptyState()
        view?.showContent()
    }
}
