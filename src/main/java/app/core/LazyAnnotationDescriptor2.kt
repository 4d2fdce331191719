/*
 * Describes an annotation whose type is the built-in class named by fqName, resolved on first read
 * through a context lazy value. The source falls back to NO_SOURCE, value arguments stay empty,
 * and isEnabled reports isRepeatable, which is false when annotation is null.
 */
package app.core

internal open class LazyAnnotationDescriptor2(
    context: ResolveContext,
    annotation: AnnotationDescriptor?,
    private val fqName: FqName
) : DataProvider, Enableable {

    override val parent: FqName
        get() = fqName

    override val source: SourceElement = annotation?.let { context.components.sourceElementFactory.source(it) } ?: SourceElement.NO_SOURCE

    private val lazyType = context.languageVersionSettings.createLazyValue {
        context.module.builtIns.getBuiltInClassByFqName(fqName).defaultType
    }

    override val type: KotlinType by lazyType

    override val valueArguments: Map<Name, ValueWrapper<*>>
        get() = MapUtils.emptyMap()

    val firstTypeParameter = annotation?.arguments?.let { ListUtils2.firstOrNull(it) }

    private val isRepeatable = annotation?.isRepeatable ?: false

    override val isEnabled: Boolean
        get() = isRepeatable
}
