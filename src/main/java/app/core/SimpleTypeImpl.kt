/*
 * Concrete simple type made of a constructor, type arguments, a nullability flag and a member
 * scope. It reports empty attributes. Changing nullability or attributes returns this same
 * instance when nothing changes, and otherwise wraps it in another type. Refinement asks the
 * supplied factory and keeps this instance when the factory gives null.
 */
package app.core

class SimpleTypeImpl(
    private val constructor: TypeConstructor,
    private val arguments: List<TypeArgument>,
    private val isMarkedNullable: Boolean,
    override val memberScope: DeclarationScope,
    private val refinedTypeFactory: (KotlinTypeRefiner) -> SimpleKotlinType?,
) : SimpleKotlinType() {

    init {
        // Construction throws IllegalStateException for any ErrorScope unless it is a
        // PermittedErrorScope.
        if (memberScope is ErrorScope && memberScope !is PermittedErrorScope) {
            error("SimpleTypeImpl should not be created for error type: $memberScope\n${getConstructor()}")
        }
    }

    override fun getArguments(): List<TypeArgument> = arguments

    override fun getAttributes(): AttributeSet2 = AttributeSet2.empty

    override fun getConstructor(): TypeConstructor = constructor

    override fun isMarkedNullable(): Boolean = isMarkedNullable

    override fun makeNullableAsSpecified(f: Boolean): UnwrappedKotlinType = withNullability(f)

    override fun refine(c: KotlinTypeRefiner): UnwrappedKotlinType = refineWith(c)

    override fun replaceAttributes(attributes: AttributeSet2): UnwrappedKotlinType = withAttributes(attributes)

    override fun withNullability(f: Boolean): SimpleKotlinType {
        // For example, withNullability(true) returns this for a type that is already nullable, and
        // wraps a non-null type in NullableSimpleType.
        if (f == isMarkedNullable()) return this
        return if (f) NullableSimpleType(this) else NotNullSimpleType(this)
    }

    override fun withAttributes(newAttributes: AttributeSet2): SimpleKotlinType {

        // Empty attributes keep this instance, which matches getAttributes always returning the
        // empty set.
        if (newAttributes.isEmpty()) return this

        return AttributedSimpleType(this, newAttributes)
    }

    override fun refineWith(kotlinTypeRefiner: KotlinTypeRefiner): SimpleKotlinType =
        refinedTypeFactory.invoke(kotlinTypeRefiner) ?: this
}
