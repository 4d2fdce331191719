package app.core

/**
 * Event names around microphone access and the settings screen. The key, the snake_case of the
 * name, is what the trackers send.
 */
enum class UserMicrophoneKey(override val key: String) : KeyedItem {
    AccessMicro("access_micro"),
    DeeplinkSettingsOpened("deeplink_settings_opened"),
    RecordPermissionDialogShown("record_permission_dialog_shown"),
    SettingsScreenShown("settings_screen_shown"),
    WriteUsClicked("write_us_clicked")
}
