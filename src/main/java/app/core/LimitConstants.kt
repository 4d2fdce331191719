/*
 * Shared default limit of 20, declared as a top-level value.
 */
package app.core

val defaultLimit: Int = 20
