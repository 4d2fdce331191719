/*
 * Abstract base that takes on the AppCoroutineScope interface and adds no members, so subclasses
 * must supply its contract.
 */
package app.core

abstract class AbstractDisposableHolder : AppCoroutineScope
