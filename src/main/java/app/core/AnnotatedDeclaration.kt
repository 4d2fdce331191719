/*
 * Declares what a declaration exposes about its annotations: the full collection, repeatability,
 * and lookup by qualified name.
 */
package app.core

interface AnnotatedDeclaration : Annotated {
    val annotations: Collection<AnnotationDescriptor>
    fun isRepeatable(): Boolean
    fun findAnnotation(fqName: FqName): AnnotationDescriptor?
}
