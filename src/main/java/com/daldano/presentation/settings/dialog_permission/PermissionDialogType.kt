/*
 * Names the permission dialog kinds; @Keep stops shrinkers removing or renaming them.
 */
package com.daldano.presentation.settings.dialog_permission

import androidx.annotation.Keep

@Keep
enum class PermissionDialogType {
    Record,
    Notifications
}
