/*
 * Coroutine context element, looked up through its Key companion, carrying a mutable isActive
 * flag.
 */
package app.core

import kotlin.coroutines.CoroutineContext

class TrainingCoroutineElement : AbstractContextElement(Key) {

    var isActive: Boolean = false

    companion object Key : CoroutineContext.Key<TrainingCoroutineElement>
}
