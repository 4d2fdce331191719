/*
 * Builds Handlers, optionally asynchronous ones whose messages are not held back by
 * synchronization barriers, and exposes one such Handler on the main looper. Async creation goes
 * through reflection so that it works across API levels.
 */
package app.core

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Constructor
import java.lang.reflect.Method

/**
 * This is null if building the handler throws, including reflection errors from createHandler.
 */
val mainHandler: HandlerWrapper? = runCatching {
    MainHandlerWrapper(Looper.getMainLooper().createHandler(true))
}.getOrNull()

@Volatile
private var choreographer: Choreographer? = null

fun Looper.createHandler(async: Boolean): Handler {
    if (async) {
        if (Build.VERSION.SDK_INT >= 28) {
            val method: Method = Handler::class.java.getDeclaredMethod(
                "createAsync",
                Looper::class.java
            )
            return method.invoke(null, this) as Handler
        }
        return try {
            val constructor: Constructor<Handler> = Handler::class.java.getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                Boolean::class.javaPrimitiveType
            )
            // Below API 28 this uses the hidden (Looper, Callback, boolean) constructor with async
            // set to true. Only a missing constructor is caught.
            constructor.newInstance(this, null, true)
        } catch (ignored: NoSuchMethodException) {
            // Hidden constructor absent. Fall back to non-async constructor.
            Handler(this)
        }
    }
    return Handler(this)
}
