/*
 * Unions every scope's classifier names, returning null as soon as any scope reports null.
 */
package app.core

fun Iterable<DeclarationScope>.mergeSets(): Set<Name>? {
	var result: HashSet<Name>? = HashSet()

	for (item in this) {
		val itemSet = item.getClassifierNames() ?: return null
		result?.addAll(itemSet)
	}

	return result
}
