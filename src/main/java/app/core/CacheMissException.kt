/*
 * Declares an unchecked exception that carries no message or cause.
 */
package app.core

class CacheMissException : RuntimeException()
