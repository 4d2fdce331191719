/*
 * Debug helpers that format an object's class name and its identity hash in hex. safeToString
 * falls back to class name plus hash if interpolating the value throws.
 */
package app.core

import app.core.ne0
import app.core.us0

fun classSimpleName(x: Any) = x::class.java.simpleName

fun hexAddress(x: Any) = Integer.toHexString(System.identityHashCode(x))

fun safeToString(x: ne0<*>) = if (x is us0) x.toString() else
    try { "$x@${hexAddress(x)}" } catch (t: Throwable) { x.javaClass.name + "@" + hexAddress(x) }
