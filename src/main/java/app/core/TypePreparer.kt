/*
 * Rewrites a type into a form ready for use, replacing captured, integer-literal and nullable
 * intersection constructors while leaving other types as they are. prepareType unwraps the input,
 * approximates a plain type directly or both bounds of a flexible type, and then carries
 * enhancement over from the unwrapped input. approximateType holds the rewrite for each
 * constructor kind.
 */
package app.core

abstract class TypePreparer : TypeTransformer() {

    override fun prepareType(type: KotlinTypeMarker): UnwrappedType {
        // Any other kind of type fails here with IllegalArgumentException.
        require(type is AbstractTypeDescriptor)

        val unwrapped = type.unwrap()
        val prepared: UnwrappedType = when (unwrapped) {
            is NonFlexibleType -> approximateType(unwrapped)
            is BoundedFlexibleType -> { val lower = approximateType(unwrapped.lowerBound)
                val upper = approximateType(unwrapped.upperBound)
                // Identity checks let an unchanged flexible type be returned as the same object
                // instead of being rebuilt.
                if (lower === unwrapped.lowerBound && upper === unwrapped.upperBound) unwrapped else TypeFactory.flexibleType(lower, upper) }
            else -> throw UnexpectedTypeException()
        }
        return TypeEnhancementSupport.inheritEnhancement(prepared, unwrapped, this::prepareType)
    }

    object Default : TypePreparer()

    fun approximateType(type: NonFlexibleType): NonFlexibleType {
        val constructor = type.typeConstructor
        return when {
            constructor is CapturedConstructor -> {
                // The captured type keeps a lower type only for an IN projection; for other
                // variances it is null.
                val approximatedDelegation = constructor.projection
                    .takeIf { it.projectionKind == ProjectionVariance.IN_VARIANCE }
                    ?.type
                    ?.unwrap()
                // The new constructor is made once and stored on the captured constructor, so
                // later calls reuse that same instance.
                if (constructor.newTypeConstructor == null) {
                    constructor.newTypeConstructor =
                        NewCapturedConstructor(constructor.projection, constructor.supertypes.map { it.unwrap() })
                }
                CapturedTypeInstance(
                    CaptureMode.FOR_SUBTYPING,
                    constructor.newTypeConstructor!!,
                    approximatedDelegation,
                    type.attributes,
                    type.isMarkedNullable
                )
            }
            constructor is IntegerLiteralConstructor -> {
                // An integer literal becomes an intersection of its supertypes, each with the
                // literal's nullability.
                val superTypes = constructor.supertypes.map { TypeUtils.makeNullableAsSpecified(it, type.isMarkedNullable) }
                TypeFactory.createSimpleType(type.attributes, IntersectionConstructor(superTypes), emptyList(), false, type.memberScope)
            }
            constructor is IntersectionConstructor && type.isMarkedNullable -> {
                // a nullable intersection gets nullable supertypes and a nullable alternative
                var changed = false
                // changed turns true as soon as there is any supertype, so only an empty supertype
                // list keeps the original constructor.
                val types = constructor.supertypes.map {
                    changed = true
                    TypeExtensions.makeNullable(it)
                }
                val nullableConstructor = if (!changed) null else
                    IntersectionConstructor(types).withAlternative(constructor.alternativeType?.let { TypeExtensions.makeNullable(it) })
                (nullableConstructor ?: constructor).createType()
            }
            else -> type
        }
    }
}
