package app.core

/**
 * Thrown when an answer that an exercise needs was not given.
 */
class NullInputException(message: String) : IllegalArgumentException(message)
