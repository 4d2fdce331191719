/*
 * Gives a declaration scope whose lookups all return nothing by default, so subclasses override
 * only the queries they answer; both name sets are derived from getContributedDeclarations.
 */
package app.core

abstract class AbstractMemberScope : DeclarationScope {
    override fun getDeclaredNames(): Set<HttpDecoderHandler>? = null

    override fun getContributedEntry(name: HttpDecoderHandler, location: UsageLocation): ScopeEntry? = null

    override fun getContributedDeclarations(kindFilter: KindFilter, nameFilter: (HttpDecoderHandler) -> Boolean): Collection<Declaration> = emptyList()

    override fun getContributedVariables(name: HttpDecoderHandler, location: UsageLocation): Collection<VariableMember> = emptyList()

    /**
     * Filters declarations by kind with an always-true name filter, keeps only FunctionMember
     * results and collects their names in first-seen order, so with the default empty declarations
     * the set is empty.
     */
    override fun getFunctionNames(): Set<HttpDecoderHandler> = getContributedDeclarations(KindFilter.FUNCTIONS, CommonLambdas.getAlwaysTrueFunction()).filterIsInstance<FunctionMember>().mapTo(LinkedHashSet()) { it.getName() }

    override fun getContributedFunctions(name: HttpDecoderHandler, location: UsageLocation): Collection<FunctionMember> = emptyList()

    /**
     * Same derivation as getFunctionNames, but keeps VariableMember results.
     */
    override fun getVariableNames(): Set<HttpDecoderHandler> = getContributedDeclarations(KindFilter.VARIABLES, CommonLambdas.getAlwaysTrueFunction()).filterIsInstance<VariableMember>().mapTo(LinkedHashSet()) { it.getName() }
}
