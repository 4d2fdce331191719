package app.core

import kotlin.coroutines.CoroutineContext

interface ContinuationInterceptor : CoroutineContext.Element {
    /**
     * The key that defines *the* context interceptor.
     */
    companion object Key : CoroutineContext.Key<ContinuationInterceptor>

    /**
     * Returns continuation that wraps the original [continuation], thus intercepting all resumptions.
     */
    fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T>

    /**
     * Releases a continuation previously returned by [interceptContinuation].
     */
    fun releaseInterceptedContinuation(continuation: Continuation<*>)

    /**
     * A polymorphic key matches when it is a sub-key of this element's key and tryCast succeeds; a
     * plain key matches only the Key companion.
     */
    @Suppress("UNCHECKED_CAST")
    override operator fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? =
        if (key is PolymorphicContextKey<*>)
            @Suppress("UNCHECKED_CAST", "DEPRECATION_ERROR")
            if (key.isSubKey(this.key)) key.tryCast(this) as? E else null
        else
            if (Key === key) this as E else null

    /**
     * Mirrors get: the element is dropped only for a key that get would match; otherwise the
     * context is returned unchanged.
     */
    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext =
        if (key is PolymorphicContextKey<*>)
            if (key.isSubKey(this.key) && key.tryCast(this) != null) EmptyCoroutineContext else this
        else
            if (Key === key) EmptyCoroutineContext else this
}
