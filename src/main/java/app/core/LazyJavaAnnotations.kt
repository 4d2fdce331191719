/*
 * Exposes a Java declaration's annotations as mapped annotation values. Each raw annotation is
 * converted on demand through a memoized mapper, and a mapped deprecation annotation is added when
 * the owner is deprecated in its Javadoc.
 */
package app.core

class LazyJavaAnnotations(
    private val c: ResolveContext,
    private val annotationOwner: AnnotatedDeclaration,
    private val fromJava: Boolean = false
) : AnnotationContainer {
    /**
     * Memoized, so repeated lookups of the same raw annotation reuse one mapping result.
     */
    private val annotationsCache = c.components.storageManager.createNullableMemoizedFunction(
        { annotation ->
            JavaAnnotationMapper.mapJavaAnnotation(annotation, c, fromJava)
        })

    /**
     * A raw annotation found by name is used first; the mapped-annotation lookup runs when none is
     * found or its mapping gives null.
     */
    override fun findAnnotation(fqName: FqName): DataProvider? =
        annotationOwner.findAnnotation(fqName)?.let(annotationsCache)
            ?: JavaAnnotationMapper.findMappedJavaAnnotation(fqName, annotationOwner, c)

    override fun isEmpty() = annotationOwner.annotations.isEmpty() && !annotationOwner.isDeprecatedInJavaDoc()

    // annotations of the owner plus the mapped deprecation annotation, without missing entries
    override fun iterator() = (annotationOwner.annotations.asSequence().map(annotationsCache) +
            JavaAnnotationMapper.findMappedJavaAnnotation(
                KotlinBuiltInsPackages.Names.deprecated, annotationOwner, c)).filterNotNull().iterator()
}
