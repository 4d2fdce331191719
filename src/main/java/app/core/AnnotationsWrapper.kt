/*
 * Wraps an annotation container as an attribute keyed by its own class, so union merges two
 * wrappers' annotations and intersect keeps a wrapper only when both hold equal annotations.
 */
package app.core

import kotlin.reflect.KClass

class AnnotationsWrapper(val annotations: AnnotationContainer) : Attribute<AnnotationsWrapper>() {
    override fun getKey(): KClass<out AnnotationsWrapper> {
        return AnnotationsWrapper::class
    }

    override fun union(newData: AnnotationsWrapper?): AnnotationsWrapper {
        // A null argument returns this wrapper unchanged instead of a merged copy.
        return if (newData == null) this
        else AnnotationsWrapper(AnnotationsMerger.merge(annotations, newData.annotations))
    }

    override fun intersect(data: AnnotationsWrapper?): AnnotationsWrapper? {
        return if (data == this) this else null
    }

    override fun equals(other: Any?): Boolean {
        if (other !is AnnotationsWrapper) return false
        return other.annotations == annotations
    }

    override fun hashCode(): Int {
        return annotations.hashCode()
    }
}
