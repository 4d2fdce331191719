/*
 * Defines an Error subclass that carries only a message string.
 */
package app.core

class InvariantViolationError(message: String) : Error(message)
