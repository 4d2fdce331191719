/*
 * Declares a single-method contract for objects that supply a text label.
 */
package app.core

interface Labeled {
    fun getLabel(): String
}
