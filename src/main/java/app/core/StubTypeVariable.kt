/*
 * Represents a type parameter as a simple type with no arguments or attributes and an error member
 * scope named after the parameter. Refining it or replacing its attributes returns the same
 * instance.
 */
package app.core

abstract class StubTypeVariable(
    val originalTypeVariable: TypeParameterDescriptor,
    override val isMarkedNullable: Boolean,
) : SimpleType() {
    override val arguments: List<RuntimeVisibilityInvisibleAnnotationsAttribute>
        get() = emptyList()

    override fun refineTypeInternal(kotlinTypeRefiner: KotlinTypeRefiner) = this

    override val attributes: AttributeSet2
        get() = AttributeSet2.empty()

    override val memberScope = createErrorScope(ErrorScopeKind.STUB_TYPE_SCOPE, originalTypeVariable.toString())

    override fun replaceAttributesInternal(newAttributes: AttributeSet2): SimpleType = this

    abstract fun createWithNullability(newValue: Boolean): StubTypeVariable

    /**
     * A new instance is built by the subclass only when the nullability actually changes;
     * otherwise this instance is returned.
     */
    override fun setNullableInternal(newValue: Boolean): SimpleType =
        if (newValue == isMarkedNullable) this else createWithNullability(newValue)

    companion object
}
