/*
 * Declares an open, empty subclass of CollectionSizer that adds nothing.
 */
package app.core

internal open class BaseModel2 : CollectionSizer() {
}
