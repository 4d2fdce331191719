/*
 * An element that also holds a list of child elements.
 */
package app.core

interface ElementGroup : Element {
    val elements: List<Element>
}
