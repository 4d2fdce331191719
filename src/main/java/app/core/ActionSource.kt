/*
 * Maps raw action-source strings to enum values: "CUSTOM_APP_EVENTS" becomes CUSTOM and any
 * unmatched string becomes OTHER.
 */
package app.core

enum class ActionSource {
    MOBILE_APP_INSTALL,
    CUSTOM,
    OTHER;

    companion object {
        fun fromRawValue(rawValue: String): ActionSource =
            when (rawValue) {
                "MOBILE_APP_INSTALL" -> MOBILE_APP_INSTALL
                "CUSTOM_APP_EVENTS" -> CUSTOM
                else -> OTHER
            }
    }
}
