/*
 * Three diagnostic severity levels, in ordinal order WARNING, ERROR, HIDDEN.
 */
package app.core

enum class DiagnosticSeverity {
    WARNING, ERROR, HIDDEN;

}
