/*
 * Tagged four-argument function, contravariant in its inputs and covariant in its result.
 */
package app.core

interface QuadFunction<in P1, in P2, in P3, in P4, out R> : Tagged<R> {

    fun apply(p1: P1, p2: P2, p3: P3, p4: P4): R

}
