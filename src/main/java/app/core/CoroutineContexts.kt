/*
 * Coroutine context helpers. mergeContexts combines a parent context with an appended one, merging
 * or copying copyable elements. withDefaultDispatcher uses it and adds
 * AppDispatcherProvider.default only when no DispatchInterceptor is present. updateThreadContext
 * walks caller frames to a ThreadStateCoroutine and restores it. coroutineName returns null for
 * every context.
 */
package app.core

import kotlin.coroutines.CoroutineContext

// Merges two contexts; copyable elements of the original are merged with or copied for the appended ones.
private fun mergeContexts(
    originalContext: CoroutineContext,
    appendContext: CoroutineContext,
    copyElements: Boolean
): CoroutineContext {
    val hasElementsLeft = originalContext.hasCopyableElements()
    val hasElementsRight = appendContext.hasCopyableElements()
    // Fast path: with no copyable elements on either side, plain plus lets the appended elements
    // replace same-key ones.
    if (!hasElementsLeft && !hasElementsRight) {
        return originalContext + appendContext
    }
    var leftoverContext = appendContext
    // A copyable original element with a match in the appended context is merged with it, and that
    // key is removed from leftoverContext so it is not added twice. Without a match, it is copied
    // only when copyElements is set.
    val folded = originalContext.fold<CoroutineContext>(EmptyContext) { result, element ->
        if (element !is CopyableContextElement<*>) return@fold result + element
        val newElement = leftoverContext[element.key]
        if (newElement == null) {
            result + if (copyElements) element.copyForChild() else element
        } else {
            leftoverContext = leftoverContext.minusKey(element.key)
            result + element.mergeForChild(newElement)
        }
    }
    // Copyable elements left over from the appended side are copied, so the child never shares
    // them.
    if (hasElementsRight) {
        leftoverContext = leftoverContext.fold<CoroutineContext>(EmptyContext) { result, element ->
            if (element is CopyableContextElement<*>) {
                result + element.copyForChild()
            } else {
                result + element
            }
        }
    }
    // On any remaining key clash, the leftover appended element wins.
    return folded + leftoverContext
}

internal fun CoroutineContext.coroutineName(): String? = null

public fun CoroutineOwner.withDefaultDispatcher(context: CoroutineContext): CoroutineContext {
    val newContext: CoroutineContext = mergeContexts(this.coroutineContext, context, true)
    // The default dispatcher is added only when the merged context is not that dispatcher itself
    // and has no DispatchInterceptor.
    return if (newContext !== AppDispatcherProvider.default && newContext[DispatchInterceptor] == null)
        newContext + AppDispatcherProvider.default else newContext
}

internal fun CoroutineContext.hasCopyableElements(): Boolean =
    fold(false) { has, element -> has || element is CopyableContextElement<*> }

private fun CallerFrame.findThreadContextFrame(): ThreadStateCoroutine<*>? {
    var completion: CallerFrame = this
    // The walk starts from this frame's caller, so this frame is never returned. It gives null at
    // a BoundaryCoroutine or at the end of the chain.
    do {
        if (completion is BoundaryCoroutine<*>) return null
        completion = completion.callerFrame ?: return null
    } while (completion !is ThreadStateCoroutine<*>)
    return completion as ThreadStateCoroutine<*>
}

internal fun Resumable<*>.updateThreadContext(context: CoroutineContext, oldValue: Any?): ThreadStateCoroutine<*>? {
    if (this !is CallerFrame) return null
    // Frames are searched only when the context carries a SelfKeyedElement.
    if (context[SelfKeyedElement] == null) return null
    return findThreadContextFrame()?.also { it.restore(context, oldValue) }
}
