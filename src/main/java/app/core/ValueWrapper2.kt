/*
 * An abstract ValueWrapper subtype that passes its value straight to the superclass constructor.
 */
package app.core

abstract class ValueWrapper2<T>(value: T) : ValueWrapper<T>(value)
