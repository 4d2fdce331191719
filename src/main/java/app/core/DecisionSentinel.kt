/*
 * Single shared marker object, exposed to Java as a static field.
 */
package app.core

@JvmField
val NO_DECISION: Any = BracketedSymbol("NO_DECISION")
