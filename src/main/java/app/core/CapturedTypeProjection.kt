/*
 * Represents a captured type as a KotlinType wrapping one type projection, together with a
 * constructor, a nullability flag and an attribute set. Each modifying call builds a new instance
 * that carries over the unchanged fields. The constructor defaults to a
 * CapturedTypeConstructorImpl built from the same projection.
 */
package app.core

/**
 * A captured type that wraps a type projection.
 */
class CapturedTypeProjection(
    private val typeProjection: TypeProjection,
    private val typeConstructor: CapturedTypeConstructor = CapturedTypeConstructorImpl(typeProjection),
    private val isMarkedNullable: Boolean = false,
    private val attributes: AttributeSet2 = AttributeSet2.empty()
) : KotlinType(), CapturedTypeMarker {
    override fun getAttributes(): AttributeSet2 = attributes

    override fun getArguments(): List<TypeProjection> = emptyList()

    override fun getConstructor(): CapturedTypeConstructor = typeConstructor

    override fun isMarkedNullableFlag(): Boolean = isMarkedNullable

    /**
     * Keeps the projection, constructor and nullability; only the attributes change.
     */
    override fun replaceAttributes(newAttributes: AttributeSet2): KotlinType =
        CapturedTypeProjection(
            typeProjection,
            getConstructor(),
            isMarkedNullableFlag(),
            newAttributes
        )

    /**
     * Returns this when the flag already matches, so a new object is built only on a real change;
     * e.g. false on a non-nullable instance returns the same object.
     */
    override fun makeNullableAsSpecified(newness: Boolean): CapturedTypeProjection =
        when (newness) {
            isMarkedNullableFlag() -> this
            else -> CapturedTypeProjection(typeProjection, getConstructor(), newness, attributes)
        }

    /**
     * Refines only the wrapped projection; the existing constructor is reused and is not rebuilt
     * from the refined projection.
     */
    override fun refine(kotlinTypeRefiner: KotlinTypeRefiner): CapturedTypeProjection {
        val projection = typeProjection.refine(kotlinTypeRefiner)
        return CapturedTypeProjection(projection, getConstructor(), isMarkedNullableFlag(), getAttributes())
    }

    override fun getMemberScope(): DeclarationScope =
        ErrorScopes.createErrorScope(ErrorScopeKind.CAPTURED_TYPE_SCOPE, true)

    /**
     * Appends a question mark only for nullable instances.
     */
    override fun toString(): String =
        "Captured(${typeProjection})${if (isMarkedNullableFlag()) "?" else ""}"
}
