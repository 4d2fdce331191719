/*
 * Marks a function type with ten contravariant parameters and a covariant result, adding no
 * members.
 */
package app.core

interface TenArgFunction<in P1, in P2, in P3, in P4, in P5, in P6, in P7, in P8, in P9, out R> : BaseFunction<R> {

}
