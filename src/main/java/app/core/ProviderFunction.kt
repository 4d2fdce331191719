/*
 * No-argument function that also offers a boolean test method.
 */
package app.core

interface ProviderFunction<T> : Function0<T> {

    fun test(): Boolean
}
