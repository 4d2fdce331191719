/*
 * Extends AlwaysTrueBase and fixes getStatus at DiagnosticSeverity.ERROR for any target.
 */
package app.core

class ErrorStatusSource(val target: DeclarationDescriptor) : AlwaysTrueBase() {
    override fun getStatus(): DiagnosticSeverity = DiagnosticSeverity.ERROR
}
