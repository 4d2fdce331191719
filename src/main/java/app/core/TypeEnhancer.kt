package app.core

/**
 * Transforms the type computed for a class.
 */
interface TypeEnhancer {

    /**
     * Returns the type to use for the class; NoOpEnhancer returns computedType itself.
     */
    fun enhance(classId: ClassIdentifier, computedType: ResolvedType): ResolvedType

    /**
     * An enhancer that takes no action.
     */
    object NoOpEnhancer : TypeEnhancer {
        override fun enhance(classId: ClassIdentifier, computedType: ResolvedType): ResolvedType {
            return computedType
        }
    }
}
