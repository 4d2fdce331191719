/*
 * Enum with two retention values, SOURCE and BINARY.
 */
package app.core

enum class RetentionMode {
    SOURCE,
    BINARY
}
