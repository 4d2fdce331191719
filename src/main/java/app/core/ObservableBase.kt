/*
 * Open subclass of BaseWidget that declares no members of its own.
 */
package app.core

open class ObservableBase : BaseWidget()
