/*
 * Rejects lookups through reportUnsupported, which throws s52 with a message about local
 * declarations, lambdas and typealiases; r, which returns null, is the only exception.
 */
package app.core

internal object LocalDeclarationReflection : u22() {
    override fun q(name: co2): Collection<we1> = reportUnsupported()

    override fun u(name: co2): Collection<l93> = reportUnsupported()

    override fun r(index: Int): l93? = null

    override fun o(): Collection<wc0> = reportUnsupported()

    override fun c(): Class<*> = reportUnsupported()

    fun reportUnsupported(): Nothing {
        throw s52("Introspecting local functions, lambdas, anonymous functions, local variables and typealiases " +
                "is not yet fully supported in Kotlin reflection")
    }
}
