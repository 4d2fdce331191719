/*
 * Type constructor for an error type: it has no supertypes or parameters, is not denotable and
 * refines to itself. Its printed form is a message built once from the kind and the format
 * parameters.
 */
package app.core

class ErrorTypeConstructor(
    val kind: ErrorTypeKind,
    private vararg val formatParams: String,
) : TypeConstructor {

    /**
     * The kind's debugMessage is formatted with the params first, and the result then fills the
     * ERROR_TYPE template.
     */
    private val message: String =
        String.format(ErrorEntityKind.ERROR_TYPE.debugText, String.format(kind.debugMessage, *formatParams))

    override fun getDeclarationDescriptor(): ClassifierDescriptor = ErrorTypes.errorClass

    override fun getSupertypes(): Collection<AbstractTypeDescriptor> = emptyList()

    override fun getParameters(): List<TypeBound> = emptyList()

    override fun getBuiltIns(): ModuleDescriptor = StandardBuiltIns.instance

    override fun isDenotable(): Boolean = false

    override fun refine(kotlinTypeRefiner: KotlinTypeRefiner): TypeConstructor = this

    override fun toString(): String = message

    /**
     * The index must be below the number of format params, or the array access throws.
     */
    fun getParam(index: Int): String = formatParams[index]
}
