/*
 * A function over Throwable whose subclasses also supply handle, which accepts null.
 */
package app.core

abstract class ThrowableHandler : (Throwable) -> Unit {
    abstract fun handle(cause: Throwable?)
}
