/*
 * Empty abstract class with no members, meant only to be extended.
 */
package app.core

abstract class BaseMarker {
}
