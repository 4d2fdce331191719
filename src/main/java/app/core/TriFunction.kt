/*
 * Three-argument function type that can be called with call syntax and is also a ResultFunction.
 */
package app.core

interface TriFunction<P1, P2, P3, R> : ResultFunction<R> {
    operator fun invoke(p1: P1, p2: P2, p3: P3): R
}
