/*
 * Coroutine context element that serves as its own key, so a context holds it at most once.
 */
package app.core

import kotlin.coroutines.CoroutineContext

object SelfKeyedElement : CoroutineContext.Key<SelfKeyedElement>, CoroutineContext.Element {
  override val key: CoroutineContext.Key<*> get() = this
}
