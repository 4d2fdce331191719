package app.core

sealed class SimpleKotlinType : AbstractTypeDescriptor() {

    abstract fun withNullability(nullable: Boolean): SimpleKotlinType
    abstract fun withAnnotations(newAnnotations: KotlinTypeRefiner): SimpleKotlinType
    /**
     * Final and returns this, so no subtype can supply another scope.
     */
    final override fun getMemberScope(): SimpleKotlinType = this

    abstract fun withAttributes(newAttributes: AttributeSet2): SimpleKotlinType
}
