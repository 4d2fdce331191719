/*
 * Wraps a simple type to mark it definitely non-null, forwarding all other behaviour to the
 * wrapped type. The constructor is private, so wrappers come from the Factory's makeIfPossible.
 * That method returns an existing wrapper unchanged. It wraps a non-nullable copy when forced or
 * when needsDefinitelyNotNull agrees, and otherwise returns null. The checkTypeBoundNullability
 * flag is carried into every rebuilt wrapper and substitution, so later checks apply the same
 * rule.
 */
package app.core

class DefinitelyNotNullType private constructor(
    val original: SimpleKotlinType,
    private val checkTypeBoundNullability: Boolean,
) : DelegatingSimpleType(), CustomTypeVariable, CustomTypeParameter {
    override val delegate: SimpleKotlinType
        get() = original

    /**
     * Nullability is fixed at false, whatever the wrapped type's own flag says.
     */
    override val isMarkedNullable: Boolean get() = false

    override fun replaceAttributes(newAttributes: AnnotationDescriptor2): SimpleKotlinType =
        DefinitelyNotNullType(delegate.replaceAttributes(newAttributes), checkTypeBoundNullability)

    override fun substitutionResult(replacement: AbstractTypeDescriptor): AbstractTypeDescriptor =
        replacement.unwrap().makeDefinitelyNotNullOrNotNull(checkTypeBoundNullability)

    override val isExpanded: Boolean
        get() = delegate.constructor is ErrorType || delegate.constructor.declarationDescriptor is TypeBound

    /**
     * Asking for nullable drops the wrapper and returns the delegate made nullable; asking for
     * non-null returns this same wrapper.
     */
    override fun makeNullableAsSpecified(newNullability: Boolean): SimpleKotlinType =
        if (newNullability) delegate.makeNullableAsSpecified(newNullability) else this

    override fun replaceDelegate(delegate: SimpleKotlinType): DefinitelyNotNullType =
        DefinitelyNotNullType(delegate, checkTypeBoundNullability)

    override fun toString(): String = "$delegate & Any"

    companion object Factory {
        fun makeIfPossible(
            type: TypeUnit,
            checkTypeBoundNullability: Boolean = false,
            forceMakeDefinitelyNotNull: Boolean = false,
        ): DefinitelyNotNullType? {
            // An existing wrapper is returned as is, so wrappers never nest.
            if (type is DefinitelyNotNullType) return type

            if (forceMakeDefinitelyNotNull || type.needsDefinitelyNotNull(checkTypeBoundNullability)) {
                if (type is FlexibleType) {
                    // Both bounds are expected to share one constructor; the comparison result is not used
                    type.lowerBound.constructor == type.upperBound.constructor
                }
                return DefinitelyNotNullType(
                    type.asSimpleType().makeNullableAsSpecified(false),
                    checkTypeBoundNullability
                )
            }

            return null
        }

        fun TypeUnit.needsDefinitelyNotNull(checkTypeBoundNullability: Boolean): Boolean {
            // Types rejected by canBeDefinitelyNotNull never get the wrapper, whatever the later
            // checks would say.
            if (!canBeDefinitelyNotNull(this)) return false
            if (this is RawType) return isNullableRaw(this)

            val descriptor = constructor.declarationDescriptor
            // A non-reified type parameter always needs the wrapper.
            if (descriptor is TypeParameterDescriptor && !descriptor.isReified) return true
            if (checkTypeBoundNullability && constructor.declarationDescriptor is TypeBound) return isNullableRaw(this)

            // Any remaining type needs the wrapper only when ContentTypeChecker does not support
            // it.
            return !ContentTypeChecker.isSupported(this)
        }

        fun canBeDefinitelyNotNull(type: TypeUnit): Boolean {
            // Only error-constructor, TypeBound, dynamic and raw types qualify; every other type
            // gives false.
            return when {
                type.constructor is ErrorType -> true
                type.constructor.declarationDescriptor is TypeBound -> true
                type is DynamicType -> true
                else -> type is RawType
            }
        }
    }
}
