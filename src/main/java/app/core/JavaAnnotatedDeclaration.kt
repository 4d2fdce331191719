/*
 * Default annotation lookups for declarations backed by a reflective AnnotatedElement, giving
 * empty or null results when that element is null.
 */
package app.core

import java.lang.reflect.AnnotatedElement

internal interface JavaAnnotatedDeclaration : JavaAnnotatedElement {
    val annotatedElement: AnnotatedElement?

    override fun getAnnotations(): List<JavaAnnotation> =
        annotatedElement?.annotations?.map(::JavaAnnotationImpl) ?: emptyList()

    override fun findAnnotation(fqName: FqName): JavaAnnotation? = annotatedElement?.findAnnotation(fqName)
}
