/*
 * Long constant typed as ULong, or as a not-found error type when the module lacks that class.
 */
package app.core

class UnsignedLongValue(value: Long) : UnsignedValue<Long>(value) {
    override fun getType(module: ModuleDescriptorApi): AbstractTypeDescriptor =
            module.findClassOrNull(KotlinBuiltInsPackages.FqNames.uLong)?.defaultType
                    ?: ErrorUtils.createErrorType(ErrorTypeKind.NOT_FOUND_UNSIGNED_TYPE, "ULong")

    /**
     * For example, value 5 prints as 5.toULong().
     */
    override fun toString(): String = "$value.toULong()"
}
