/*
 * Declares a lookup scope that returns function and variable descriptors by name and reports which
 * names it defines, plus a filter that accepts every name and an empty scope object.
 */
package app.core

interface DeclarationScope : DescriptorContributor {

    fun getContributedFunctions(name: Name, location: LookupLocation): Collection<FunctionDescriptor>

    /**
     * List of function names defined in this scope.
     */
    fun getFunctionNames(): Set<Name>

    fun getContributedVariables(name: Name, location: LookupLocation): Collection<VariableDescriptor>

    /**
     * List of variable names defined in this scope.
     */
    fun getVariableNames(): Set<Name>

    /**
     * Nullable, unlike the function and variable name sets.
     */
    fun getClassifierNames(): Set<Name>?



    companion object {
        // Name filter that accepts every name.
        val ACCEPT_ALL: (Name) -> Boolean = { true }
    }

    /**
     * Reports empty sets for classifier, variable and function names.
     */
    object EmptyDeclarationScope :
        AbstractMemberScope() {
        override fun getClassifierNames(): Set<Name> {
            return emptySet()
        }
        override fun getVariableNames(): Set<Name> {
            return emptySet()
        }

        override fun getFunctionNames(): Set<Name> {
            return emptySet()
        }
    }



}
