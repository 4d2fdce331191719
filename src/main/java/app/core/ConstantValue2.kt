/*
 * Wraps a TypedDescriptor, and toResponse returns that descriptor's type2 without using the
 * module.
 */
package app.core

internal class ConstantValue2(value: TypedDescriptor) : ValueWrapper<TypedDescriptor>(value) {
    override fun toResponse(module: ModuleDescriptorApi): KotlinType2 = value.type2
}
