/*
 * Carries the shared lookup tables for deserializing one declaration and builds nested contexts
 * for its members. Each context owns a TypeDeserializerContext chained to its parent's, so
 * childContext forms a tree. Across that tree, components and parentContext stay the same, while
 * the tables and the metadata version are inherited unless the caller overrides them.
 */
package app.core

class DeserializationContext(
    private val components: LookupLocation,
    private val nameResolver: StringResolver,
    private val containingDeclaration: DeclarationDescriptor,
    private val typeTable: TypeTable,
    versionRequirementTable: VersionRequirementTable,
    private val metadataVersion: BinaryVersion,
    private val parentContext: ContainerSource?,
    parentTypeDeserializer: TypeDeserializerContext?,
    typeParameters: List<TypeParameterProto>,
) {

    private val typeDeserializer: TypeDeserializerContext
    private val versionRequirementTable: VersionRequirementTable

    /**
     * Runs before annotationDeserializer is assigned, because initializers follow declaration
     * order, so the TypeDeserializerContext constructor receives this while that field is still
     * unset.
     */
    init {
        this.versionRequirementTable = versionRequirementTable

        val debugName = "Deserializer for \"${containingDeclaration.getName()}\""
        // When there is no parentContext, the container name falls back to a fixed placeholder.
        val containerDebugName = parentContext?.getDebugName() ?: "[container not found]"
        this.typeDeserializer = TypeDeserializerContext(
            this,
            parentTypeDeserializer,
            typeParameters,
            debugName,
            containerDebugName
        )
    }

    private val annotationDeserializer = AnnotationDeserializer(this)

    fun getComponents(): LookupLocation {
        return components
    }

    /**
     * The new context's type deserializer is chained to this one. A passed versionRequirementTable
     * is used only when VersionRequirementSupport accepts the given metadataVersion; otherwise
     * this context's table is kept.
     */
    fun childContext(
        descriptor: DeclarationDescriptor,
        typeParameterProtos: List<TypeParameterProto>,
        nameResolver: StringResolver = this.nameResolver,
        typeTable: TypeTable = this.typeTable,
        versionRequirementTable: VersionRequirementTable = this.versionRequirementTable,
        metadataVersion: BinaryVersion = this.metadataVersion,
    ): DeserializationContext = DeserializationContext(
        components,
        nameResolver,
        descriptor,
        typeTable,
        if (VersionRequirementSupport.isSupported(metadataVersion)) versionRequirementTable else this.versionRequirementTable,
        metadataVersion,
        parentContext,
        typeDeserializer,
        typeParameterProtos
    )


    fun getParentContext(): ContainerSource? {
        return this.parentContext
    }

    fun getContainingDeclaration(): DeclarationDescriptor {
        return this.containingDeclaration
    }

    fun getAnnotationDeserializer(): AnnotationDeserializer {
        return this.annotationDeserializer
    }

    fun getNameResolver(): StringResolver {
        return this.nameResolver
    }

    /**
     * Delegates to components rather than storing its own value.
     */
    fun getModuleDescriptor(): CacheFactory {
        return this.components.getCacheFactory()
    }

    fun getTypeDeserializer(): TypeDeserializerContext {
        return this.typeDeserializer
    }

    fun getTypeTable(): TypeTable {
        return this.typeTable
    }

    fun getVersionRequirementTable(): VersionRequirementTable {
        return this.versionRequirementTable
    }
}
