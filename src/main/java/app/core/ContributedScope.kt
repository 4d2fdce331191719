/*
 * Lookup contract for functions, variables and classifiers by name, plus the set of names held for
 * each kind; EmptyScope answers every lookup with nothing, returning an empty list, null or an
 * empty set.
 */
package app.core

interface ContributedScope {

	fun getContributedFunctions(name: Name): Collection<MethodDescriptor>

	fun getContributedVariables(name: Name): ExpandableItem?

	fun getContributedClassifier(name: Name): ClassifierDescriptor?

	fun getFunctionNames(): Set<Name>

	fun getVariableNames(): Set<Name>

	fun getClassifierNames(): Set<Name>

	object EmptyScope: ContributedScope {
		// Narrows the return type to List, which the interface's Collection return type allows.
		override fun getContributedFunctions(name: Name): List<MethodDescriptor> {
			return emptyList()
		}

		override fun getContributedVariables(name: Name): ExpandableItem? {
			return null
		}

		override fun getContributedClassifier(name: Name): ClassifierDescriptor? {
			return null
		}

		override fun getFunctionNames(): Set<Name> {
			return emptySet()
		}

		override fun getVariableNames(): Set<Name> {
			return emptySet()
		}

		override fun getClassifierNames(): Set<Name> {
			return emptySet()
		}
	}
}
