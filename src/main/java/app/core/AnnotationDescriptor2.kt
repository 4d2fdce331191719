/*
 * Describes an annotation by qualified name and arguments, without a source element.
 */
package app.core

class AnnotationDescriptor2(
    private val builtIns: BuiltIns,
    override val fqName: FqName,
    override val allValueArguments: Map<Name, ValueWrapper<*>>
) : DataProvider {
    override fun getFilter(): SourceElement = SourceElement.NO_SOURCE

    /**
     * Looked up on first read; concurrent readers may each compute it, and the first stored value
     * is kept.
     */
    override val type: AbstractTypeDescriptor by lazy(LazyThreadSafetyMode.PUBLICATION) {
        builtIns.getClassByFqName(fqName).defaultType
    }
}
