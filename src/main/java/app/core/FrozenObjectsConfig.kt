/*
 * Wraps the single returnFrozenObjects flag in a FrozenObjectsAware class.
 */
package app.core

class FrozenObjectsConfig(val returnFrozenObjects: Boolean) : FrozenObjectsAware
