package app.core

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * Exposes the suspension marker as a static method callable from Java.
 */
public open class CoroutineSupport : CoroutineIntrinsicsJvm() {
    public companion object {
        /**
         * The intrinsic that returns a special suspension marker.
         */
        @JvmStatic
        public fun getCOROUTINE_SUSPENDED(): Any = COROUTINE_SUSPENDED
    }
}
