/*
 * Builds an annotation descriptor whose arguments are computed lazily from its first element. A
 * group maps all of its elements, a leaf maps itself as a one-item list, and anything else yields
 * no arguments.
 */
package app.core

internal class LazyAnnotationDescriptor(
    annotation: AnnotationDescriptor,
    c: ResolveContext
) : LazyAnnotationDescriptor2(c, annotation, BuiltInNames.FQ_NAMES.annotationName) {
    override val allValueArguments: Map<Name, ValueWrapper<Any>> by
        c.getLanguageVersionSettings().lazyValue {
            val constant = firstElement()
            val value: ValueWrapper<Any>? = if (constant is ElementGroup) {
                ArgumentValueMapper.mapArguments((firstElement() as ElementGroup).getElements())
            } else if (constant is ElementLeaf) {
                ArgumentValueMapper.mapArguments(ListUtilsKt.singletonList(firstElement()))
            } else {
                null
            }

            (if (value != null) mapOf(AnnotationArgumentNames.valueArgumentName() to value) else null)
                ?: emptyMap()
        }
}
