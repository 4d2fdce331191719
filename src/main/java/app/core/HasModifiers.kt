/*
 * An annotated element that also exposes its modifiers as one Int.
 */
package app.core

interface HasModifiers : Annotated {
    val modifiers: Int
}
