/*
 * Abstract type description whose equality and hashing rest on what subclasses return: equality
 * needs the same nullability plus a strict match of the simple types, while the hash mixes the
 * constructor, the arguments and nullability and is cached after the first call. Annotations are
 * read from the declaration.
 */
package app.core

abstract class AbstractTypeDescriptor: Annotated, TaskMarker {
    abstract fun getDeclaration(): AttributeSet2
    abstract fun getConstructor(): TypeConstructor
    abstract fun getArguments(): List<TypeProjection>
    abstract fun isMarkedNullable(): Boolean
    abstract fun getSimpleType(): SimpleKotlinType
    abstract fun substitute(refiner: KotlinTypeRefiner): AbstractTypeDescriptor
    abstract fun getClassifier(): DeclarationScope

    override fun getAnnotations(): AnnotationContainer = TypeAnnotations.annotationsOf(getDeclaration())

    private var cachedHashCode: Int = 0

    private fun computeHashCode(): Int {
        // Error types fall back to the identity hash, so two distinct error types hash apart.
        if (ErrorTypeChecker.isError(this)) return super.hashCode()

        var result = getConstructor().hashCode()
        result = 31 * result + getArguments().hashCode()
        result = 31 * result + (if (isMarkedNullable()) 1 else 0)
        return result
    }

    final override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AbstractTypeDescriptor) return false
        if (isMarkedNullable() != other.isMarkedNullable()) return false
        return StrictTypeEquality.areEqual(getSimpleType(), other.getSimpleType())
    }


    final override fun hashCode(): Int {
        val cached = cachedHashCode
        // Zero marks "not yet computed", so a type whose hash really is 0 recomputes it on every
        // call.
        if (cached != 0) return cached
        val result = computeHashCode()
        cachedHashCode = result
        return result
    }
}
