/*
 * Wraps a list of DataProvider annotations for lookup by qualified name; create returns the shared
 * EMPTY instance for an empty list and an AnnotationCollection otherwise.
 */
package app.core

interface AnnotationContainer : Iterable<DataProvider> {

    /**
     * Linear scan returning the first match, so with duplicate names the earliest annotation wins.
     */
    fun findAnnotation(fqName: QualifiedName): DataProvider? = firstOrNull { it.fqName == fqName }

    fun isEmpty(): Boolean

    fun hasAnnotation(fqName: QualifiedName): Boolean = findAnnotation(fqName) != null

    companion object {
        fun create(annotations: List<DataProvider>): AnnotationContainer =
            if (annotations.isEmpty()) EMPTY else AnnotationCollection(annotations)

        val EMPTY: AnnotationContainer = object : AnnotationContainer {
            override fun findAnnotation(fqName: QualifiedName) = null
            override fun isEmpty() = true
            override fun iterator(): Iterator<DataProvider> = emptyList<DataProvider>().iterator()
            override fun toString() = "EMPTY"
        }
    }
}
