/*
 * Element contract that exposes a descriptor of type Name.
 */
package app.core

interface Named : Element {
    val descriptor: Name
}
