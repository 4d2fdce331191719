/*
 * Holds one shared empty array of Continuation2<Unit>.
 */
package app.core

object EmptyUnitArrayHolder {
    @JvmField
    val emptyArray: Array<Continuation2<Unit>> = emptyArray()
}
