/*
 * A function descriptor that carries its serialized FunctionProto along with the name resolver,
 * type table and version-requirement table needed to read it. A missing source defaults to
 * NO_SOURCE. Copies share all of this data.
 */
package app.core

class DeserializedFunctionDescriptor(
    containingDeclaration: DeclarationDescriptor,
    original: FunctionDescriptorImpl?,
    annotations: Annotations,
    name: Name,
    kind: LifecycleCallbacks.Kind,
    override val proto: FunctionProto,
    override val nameResolver: StringResolver,
    override val typeTable: TypeTable,
    val versionRequirementTable: VersionRequirementTable,
    override val containerSource: ContainerSource?,
    source: SourceElement? = null
) : FunctionDescriptorBase(
    containingDeclaration,
    original,
    annotations,
    name,
    kind,
    source ?: SourceElement.NO_SOURCE
), HostContract {

    /**
     * Copies keep the same proto, resolver and tables. A null co keeps the current name, and a
     * non-null we that is not a FunctionDescriptorImpl throws ClassCastException at the cast.
     */
    override fun createCopy(
        newOwner: DeclarationDescriptor,
        we: FunctionDescriptor?,
        kind: LifecycleCallbacks.Kind,
        co: Name?,
        annotations: Annotations,
        source: SourceElement
    ): AbstractFunctionDescriptor {
        val original: FunctionDescriptorImpl? = we as FunctionDescriptorImpl?
        val name: Name = co ?: this.name
        return DeserializedFunctionDescriptor(
            newOwner,
            original,
            annotations,
            name,
            kind,
            proto,
            nameResolver,
            typeTable,
            versionRequirementTable,
            containerSource,
            source
        ).also {
            // Without this line the copy would lose the initial signature descriptor set on the
            // original.
            it.initialSignatureDescriptor = this.initialSignatureDescriptor
        }
    }
}
