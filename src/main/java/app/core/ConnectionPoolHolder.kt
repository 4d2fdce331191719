/*
 * Holds one gh3 instance; the secondary constructors build it from an idle limit, a keep-alive
 * duration and a unit, passing xb4.i first.
 */
package app.core

import java.util.concurrent.TimeUnit

class ConnectionPoolHolder(
    /**
     * Pool created with no arguments:
     * - maxIdleConnections: 5
     * - keepAliveDuration: 5 minutes
     */
    val delegate: gh3
) {
    constructor() : this(5, 5, TimeUnit.MINUTES)

    constructor(
        maxIdleConnections: Int,
        keepAliveDuration: Long,
        timeUnit: TimeUnit
    ) : this(gh3(xb4.i, maxIdleConnections, keepAliveDuration, timeUnit))
}
