/*
 * By default gives a name for a function descriptor only when isApplicable rejects it.
 */
package app.core

interface FunctionNameProvider {
    fun name(functionDescriptor: FunctionDescriptor): String? =
        if (!isApplicable(functionDescriptor)) getName() else null

    fun isApplicable(functionDescriptor: FunctionDescriptor): Boolean
    fun getName(): String
}
