/*
 * Merges several declaration scopes into one that answers lookups by asking each member scope in
 * order. Instances come only from the companion factories. They drop the empty scope, flatten
 * nested composites, and hand back the lone scope itself, or the empty scope, when fewer than two
 * remain. Function, variable and descriptor queries merge the results of every member scope.
 * Classifier lookup instead returns the first non-expect match it finds.
 */
package app.core

internal class CompositeScope private constructor(
    private val debugName: String,
    private val scopes: Array<DeclarationScope>,
) : DeclarationScope {
    companion object {
        fun createChained(
            debugName: String,
            scopes: Iterable<DeclarationScope>,
        ): DeclarationScope {
            // Drops empty scopes and inlines the scopes of nested composites
            val list = scopes
                .filterTo(mutableListOf()) { it !== EmptyDeclarationScope }
                .flatMap { (it as? CompositeScope)?.scopes?.toList() ?: listOf(it) }

            return createChainedList(debugName, list)
        }

        /**
         * Picks the lightest form. An empty list gives the shared empty scope, a list of one gives
         * that scope unwrapped, and two or more are copied into a new composite.
         */
        fun createChainedList(
            debugName: String,
            scopes: List<DeclarationScope>,
        ): DeclarationScope = when (scopes.size) {
            0 -> EmptyDeclarationScope
            1 -> scopes[0]
            else -> CompositeScope(debugName, scopes.toTypedArray())
        }
    }

    /**
     * With several scopes, the results are folded through mergeCollections starting from null, and
     * a null outcome becomes an empty set.
     */
    override fun getContributedFunctions(name: Name, location: LookupLocation): Collection<FunctionDescriptor> =
        when (scopes.size) {
            0 -> emptyList()
            1 -> scopes[0].getContributedFunctions(name, location)
            else -> scopes.fold<DeclarationScope, Collection<FunctionDescriptor>?>(null) { acc, next ->
                acc.mergeCollections(next.getContributedFunctions(name, location))
            } ?: emptySet()
        }

    /**
     * Rebuilt on every read as the union of the member scopes' names, so a name found in two
     * scopes appears once.
     */
    override val functionNames: Set<Name>
        get() = scopes.flatMapTo(mutableSetOf()) { it.functionNames }

    override fun getContributedVariables(name: Name, location: LookupLocation): Collection<VariableDescriptor> =
        when (scopes.size) {
            0 -> emptyList()
            1 -> scopes[0].getContributedVariables(name, location)
            else -> scopes.fold<DeclarationScope, Collection<VariableDescriptor>?>(null) { acc, next ->
                acc.mergeCollections(next.getContributedVariables(name, location))
            } ?: emptySet()
        }

    override val variableNames: Set<Name>
        get() = scopes.flatMapTo(mutableSetOf()) { it.variableNames }

    override fun findDescriptor(name: Name, location: LookupLocation): ClassifierDescriptor? {
        // An expect classifier is returned only when no other scope provides a non-expect one
        var expectedDescriptor: ClassifierDescriptor? = null
        for (scope in scopes) {
            val descriptor = scope.findDescriptor(name, location) ?: continue
            if (descriptor !is ExpectableDescriptor || !descriptor.isExpect) {
                return descriptor
            }
            // Only the first expect match is kept. Example: if scope A gives expect X and scope B
            // gives non-expect X, B's X is returned.
            expectedDescriptor = expectedDescriptor ?: descriptor
        }
        return expectedDescriptor
    }

    override fun getContributedDescriptors(
        kindFilter: DescriptorKindFilter,
        nameFilter: (Name) -> Boolean,
    ): Collection<DeclarationDescriptor> =
        when (scopes.size) {
            0 -> emptyList()
            1 -> scopes[0].getContributedDescriptors(kindFilter, nameFilter)
            else -> scopes.fold<DeclarationScope, Collection<DeclarationDescriptor>?>(null) { acc, next ->
                acc.mergeCollections(next.getContributedDescriptors(kindFilter, nameFilter))
            } ?: emptySet()
        }

    override fun getClassifierNames(): Set<Name>? = scopes.asList().mergeSets()

    override fun toString() = debugName
}
