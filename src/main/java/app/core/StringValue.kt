/*
 * Wraps a string constant, typed as the module's built-in string and printed in quotes.
 */
package app.core

internal class StringValue(value: String) : ValueWrapper<String>(value) {
    override fun toResponse(module: ModuleDescriptorApi): KotlinType {
        return module.builtIns.stringType
    }

    override fun toString(): String = "\"$value\""
}
