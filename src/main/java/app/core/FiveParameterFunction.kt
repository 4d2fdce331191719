/*
 * Declares a function type that carries five parameter types, P1 to P5, and a result type R.
 */
package app.core

interface FiveParameterFunction<P1, P2, P3, P4, P5, R> : FunctionType<R>
