/*
 * Records failed routes in one set; all three methods synchronize on the instance, so adds,
 * removes and checks never interleave.
 */
package app.core

internal class FailedRouteCache {
    private val failedRoutes: MutableSet<Route> = LinkedHashSet()

    @Synchronized
    fun add(failedRoute: Route) {
        failedRoutes.add(failedRoute)
    }

    @Synchronized
    fun remove(route: Route) {
        failedRoutes.remove(route)
    }

    @Synchronized
    fun contains(route: Route): Boolean = failedRoutes.contains(route)
}
