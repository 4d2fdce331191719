/*
 * An unchecked exception with no message, which wrapWithAbbreviation throws for a type that is
 * neither a KotlinType nor a FlexibleType.
 */
package app.core

open class UnexpectedTypeException : RuntimeException()
