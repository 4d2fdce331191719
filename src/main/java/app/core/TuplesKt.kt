/*
 * Pairs two values with infix syntax, so 1 to "a" gives Pair(1, "a").
 */
package app.core

infix fun <A, B> A.to(that: B): Pair<A, B> = Pair(this, that)
