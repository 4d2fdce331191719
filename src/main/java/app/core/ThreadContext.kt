package app.core

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

private val noThreadElements = BracketedSymbol("NO_THREAD_ELEMENTS")

/**
 * Example: no elements gives 0, one gives that element, three give 3. The result is never null,
 * since the fold starts from 0.
 */
internal fun foldThreadCount(context: CoroutineContext): Any = context.fold(0, countAccumulator)!!

// Counts ThreadContextElements; a single element is passed through as itself instead of a count
private val countAccumulator: (Any?, CoroutineContext.Element) -> Any? = { count, element ->
    if (element is ThreadContextElement<*>) {
        // A single element found earlier counts as 1, so the second element produces 2.
        val acc = (count as? Int) ?: 1
        if (acc==0) element else acc + 1
    } else count
}

/**
 * Keeps the first ThreadContextElement in fold order and ignores later ones.
 */
private val threadElementFinder: (ThreadContextElement<*>?, CoroutineContext.Element) -> ThreadContextElement<*>? = { lastElement, element ->
    lastElement ?: if (element is ThreadContextElement<*>) element else null
}
/**
 * Records each element's previous state so the snapshot can restore it afterwards.
 */
private val stateUpdater: (ThreadContextSnapshot, CoroutineContext.Element)->ThreadContextSnapshot = { threadState, element ->
    if (element is ThreadContextElement<*>) threadState.append(element, element.updateThreadContext(threadState.coroutineContext))
    threadState
}

internal fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
    when {
        oldState === noThreadElements -> return
        oldState is ThreadContextSnapshot -> oldState.restore(context)
        else -> {
            // Reached only for a single-element state, so the finder returns that element.
            val threadElement = context.fold(null, threadElementFinder) as ThreadContextElement<Any?>
            threadElement.restoreThreadContext(context, oldState)
        }
    }
}
internal fun updateThreadContext(context: CoroutineContext, countOrElement: Any?): Any? {
    // Null means the caller has no precomputed count, so it is folded here.
    val countOrElement = countOrElement ?: foldThreadCount(context)

    return when {
        // Number of ThreadContextElements is 0, so we don't have to execute any of the other operations.
        countOrElement === 0 -> noThreadElements
        countOrElement is Int -> context.fold(ThreadContextSnapshot(context, countOrElement), stateUpdater)
        // Here we know that there is a single ThreadContextElement, thus there is no need
        // to wrap it in `ThreadContextSnapshot`
        else -> (countOrElement as ThreadContextElement<Any?>).updateThreadContext(context)
    }
}
