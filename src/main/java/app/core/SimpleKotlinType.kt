package app.core

sealed class SimpleKotlinType : AbstractTypeDescriptor() {

    abstract fun withNullability(nullable: Boolean): SimpleKotlinType
    abstract fun refineWith(kotlinTypeRefiner: KotlinTypeRefiner): SimpleKotlinType
    /**
     * Abstract, so each subtype supplies its own scope.
     */
    abstract val memberScope: DeclarationScope

    abstract fun withAttributes(newAttributes: AttributeSet2): SimpleKotlinType
}
