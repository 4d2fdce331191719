/*
 * An open subclass of Base that declares no members of its own.
 */
package app.core

open class ExtendedBase : Base()
