/*
 * Replaces the annotations an AttributeSet2 carries as an AnnotationsWrapper entry, and builds one
 * from Annotations through AnnotationsFactory.
 */
package app.core

fun AttributeSet2.replaceAnnotations(newAnnotations: Annotations): AttributeSet2 {
    val oldAnnotations = annotations
    // The same instance means nothing changes, so the receiver is returned as is.
    if (oldAnnotations === newAnnotations) return this

    val oldAnnotationsWrapper = annotationsWrapper

    var clearedTypeWithEnhancement = when {
        // Drops any old wrapper before a new one is added; a null result from remove falls back to
        // the receiver.
        oldAnnotationsWrapper != null -> this.remove(oldAnnotationsWrapper)
        else -> this
    } ?: this

    // Attach a wrapper only when there are annotations to carry
    if (newAnnotations.iterator().hasNext() || !newAnnotations.isEmpty()) {
        val newAnnotationsWrapper = AnnotationsWrapper(newAnnotations)
        clearedTypeWithEnhancement = clearedTypeWithEnhancement.add(newAnnotationsWrapper)
    }
    return clearedTypeWithEnhancement
}


fun Annotations.createTypeWithAnnotations(): AttributeSet2 {
    return AnnotationsFactory.substitute(
        annotations = this@createTypeWithAnnotations
    )
}
