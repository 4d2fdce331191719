package app.core

/**
 * Delegate order matters: findAnnotation returns the match from the earliest delegate that has
 * one.
 */
internal class CompositeAnnotations(private val delegates: List<AnnotationContainer>) : AnnotationContainer {

    constructor(vararg delegates: AnnotationContainer) : this(delegates.toList())

    /**
     * Returns an annotation which class name is [fqName] or `null` if such annotation is not found.
     */
    override fun findAnnotation(fqName: FqName): DataProvider? =
        delegates.asSequence()
            .mapNotNull { annotations -> annotations.findAnnotation(fqName) }.firstOrNull()

    /**
     * Returns `true` if there are any annotations on this element.
     */
    override fun isEmpty(): Boolean =
        delegates.all { it.isEmpty() }

    /**
     * Returns `true` if the element has an annotation which class name is [fqName].
     */
    override fun hasAnnotation(fqName: FqName): Boolean =
        delegates.asSequence().any { it.hasAnnotation(fqName) }


    /**
     * Lazily yields every delegate's annotations in list order, so an annotation present in two
     * delegates appears twice.
     */
    override fun iterator(): Iterator<DataProvider> =
        delegates.asSequence().flatMap { it.asSequence() }.iterator()

}
