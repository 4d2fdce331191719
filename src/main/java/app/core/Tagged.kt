/*
 * Declares a marker interface with a type parameter R and no members.
 */
package app.core

interface Tagged<R>
