/*
 * Maps share targets to lowercase app names through toString, and back through fromValue.
 */
package app.core

enum class ShareTarget(private val targetApp: String) {
    FACEBOOK("facebook"),
    INSTAGRAM("instagram");

    override fun toString(): String = targetApp

    companion object {
        fun fromValue(stringValue: String?): ShareTarget {
            // Null or unmatched strings give FACEBOOK; matching is case-sensitive, so "Instagram"
            // also gives FACEBOOK.
            return values().find { it.toString() == stringValue } ?: FACEBOOK
        }
    }
}
