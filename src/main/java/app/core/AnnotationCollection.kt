/*
 * Wraps a fixed list of AnnotationDescriptor as an AnnotationContainer, passing emptiness checks,
 * iteration and toString straight to that list.
 */
package app.core

public class AnnotationCollection(private val annotations: List<AnnotationDescriptor>) : AnnotationContainer {
    override fun isEmpty(): Boolean = annotations.isEmpty()
    override fun iterator(): Iterator<AnnotationDescriptor> = annotations.iterator()

    override fun toString(): String {
        return annotations.toString()
    }
}
