package app.core

import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's log: every line goes to Logcat and to each planted [Tree] (e.g. the log file).
 */
object AppLogger {

    /** A destination for log lines besides Logcat. */
    fun interface Tree {
        fun log(priority: Int, tag: String, message: String, error: Throwable?)
    }

    private const val TAG = "App"

    private val trees = CopyOnWriteArrayList<Tree>()

    fun plant(tree: Tree) {
        trees.add(tree)
    }

    fun debug(message: String) = log(Log.DEBUG, TAG, message, null)

    fun log(message: String) = log(Log.INFO, TAG, message, null)

    /** Logs [message] under the simple class name of [source]. */
    fun log(source: Any, message: String) = log(Log.INFO, source.javaClass.simpleName, message, null)

    fun log(error: Throwable) = log(Log.WARN, TAG, error.toString(), error)

    fun logError(error: Throwable) = log(Log.ERROR, TAG, error.toString(), error)

    fun logException(tag: String, error: Throwable) = log(Log.ERROR, tag, error.toString(), error)

    fun log(priority: Int, tag: String, message: String, error: Throwable?) {
        Log.println(priority, tag, if (error == null) message else message + "\n" + Log.getStackTraceString(error))
        trees.forEach { it.log(priority, tag, message, error) }
    }
}

/** The same log under its shorter name. */
typealias Logger = AppLogger
