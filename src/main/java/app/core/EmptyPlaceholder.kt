/*
 * Declares an empty class with no members or behaviour.
 */
package app.core

class EmptyPlaceholder {

}
