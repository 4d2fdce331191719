/*
 * Declares a lookup contract: find one classifier descriptor by name and location, or list
 * contributed descriptors filtered by kind and name.
 */
package app.core

interface DescriptorContributor {
    fun findDescriptor(name: Name, location: LookupLocation): ClassifierDescriptor?

    fun getContributedDescriptors(
        kindFilter: DescriptorKindFilter = DescriptorKindFilter.ALL,
        nameFilter: (Name) -> Boolean = ScopeNameFilters.allNameFilter
    ): Collection<DeclarationDescriptor>
}
