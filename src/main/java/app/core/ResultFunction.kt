/*
 * No-argument function returning T that adds no members of its own.
 */
package app.core

interface ResultFunction<T> : Function0<T> {
}
