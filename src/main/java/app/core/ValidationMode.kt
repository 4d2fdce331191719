/*
 * Three validation levels, each carrying a lowercase string value, with equality checks.
 */
package app.core

enum class ValidationMode(val value: String) {

    IGNORE(value = "ignore"),
    WARN(value = "warn"),
    STRICT(value = "strict");

    fun isIgnore() = this == IGNORE

    fun isWarn() = this == WARN

    companion object
}
