/*
 * Runs the first FunctionChecks in resolvers that accepts the descriptor, and falls back to
 * CheckResult.Default.
 */
package app.core

abstract class FunctionResolver {
    abstract val resolvers: List<FunctionChecks>

    fun resolve(functionDescriptor: FunctionDescriptor): CheckResult {
        // List order matters: once one check applies, the checks after it are never asked.
        for (checks in resolvers) {
            if (checks.isApplicable(functionDescriptor)) return checks.check(functionDescriptor)
        }

        return CheckResult.Default
    }
}
