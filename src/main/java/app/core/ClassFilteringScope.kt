/*
 * Passes the function, variable and classifier name sets through unchanged. Lookups of actual
 * descriptors, however, yield only classifiers.
 */
package app.core

/**
 * A scope that only provides access to classifier descriptors from its worker scope.
 * All other kinds of descriptor objects will be hidden
 */
class ClassFilteringScope(private val workerScope: DeclarationScope) : AbstractMemberScope() {
    override fun getFunctionNames(): Set<Name> = workerScope.getFunctionNames()

    override fun getVariableNames(): Set<Name> = workerScope.getVariableNames()

    override fun getClassifierNames(): Set<Name>? = workerScope.getClassifierNames()


    /**
     * Returns null when the worker's classifier is neither a class nor a type alias.
     */
    override fun getContributedClassifier(
        name: Name,
        location: LookupLocation
    ): ClassifierDescriptor? =
        workerScope.getContributedClassifier(name, location)?.let { descriptor ->
            descriptor as? ClassDescriptor ?: descriptor as? TypeAliasDescriptor
        }


    /**
     * restrictToKind returns null when the filter excludes classifiers, and that yields an empty
     * list; otherwise the worker's results are narrowed to DeclaredClassifierDescriptor.
     */
    override fun getContributedDescriptors(
        kindFilter: DescriptorKindFilter,
        nameFilter: (Name) -> Boolean
    ): List<ClassifierDescriptor> =
        kindFilter.restrictToKind(DescriptorKindFilter.CLASSIFIERS)?.run {
            workerScope.getContributedDescriptors(this, nameFilter).filterIsInstance<DeclaredClassifierDescriptor>()
        } ?: emptyList()

    override fun toString() = "Classes from $workerScope"
}
