/*
 * Turns an annotation container into an AttributeSet2: empty yields AttributeSet2.empty(),
 * otherwise one wrapper around the whole container.
 */
package app.core

internal object AnnotationsFactory : TypeSubstitution {
    override fun createAnnotations(annotations: AnnotationContainer, substitution: TypeConstructor?, annotationOwner: DeclarationDescriptor?): AttributeSet2 {
        return if (annotations.isEmpty())
            AttributeSet2.empty()
        else
            AttributeSet2.create(singletonList2(AnnotationsWrapper(annotations)))
        }
}
