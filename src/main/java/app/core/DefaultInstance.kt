/*
 * Declares a singleton object with no members and no state.
 */
package app.core

object DefaultInstance
