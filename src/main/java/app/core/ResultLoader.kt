/*
 * Declares a source of query results in which each method fetches a list of A for a different mix
 * of query, scope, order, field, entry, type or projection inputs.
 */
package app.core

interface ResultLoader<A> {
    fun fetchRange(root: Query.Root): List<A>

    fun fetchItem(query: Query, scope: Scope, order: Order, index: Int, parameter: Parameter): List<A>

    fun fetchPage(query: Query, field: Field): List<A>

    fun fetchRangeDesc(query: Query, scope: Scope, order: Order): List<A>

    fun fetchFiltered(query: Query, field: Field): List<A>

    fun fetchUnbounded(query: Query, entry: Entry): List<A>

    fun fetchSearch(query: Query, scope: Scope, order: Order): List<A>

    fun fetchSorted(type: TypeRef, projection: Projection): List<A>

    fun fetchScoped(typeParameter: TypeParam, projection: Projection): List<A>
}
