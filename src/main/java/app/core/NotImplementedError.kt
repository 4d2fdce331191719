/*
 * Declares an Error type for operations that have no implementation.
 */
package app.core

public class NotImplementedError(message: String = "An operation is not implemented.") : Error(message)
