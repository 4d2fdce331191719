package app.core

import android.app.Application
import android.content.Context
import android.os.Bundle

/**
 * The EventLogger class is the primary class used to log events.
 */
class EventLogger {
    private val impl: EventLoggerImpl

    /**
     * Private, so instances come only from newLogger, which passes a null applicationId and a null
     * accessToken.
     */
    private constructor(context: Context, applicationId: String?, accessToken: AccessToken?) {
        impl = EventLoggerImpl(context, applicationId, accessToken)
    }

    /**
     * The different rules for flushing events.
     */
    enum class FlushBehavior {
        /**
         * AUTO is the only value besides EXPLICIT_ONLY, which flushes only on an explicit flush
         * call.
         */
        AUTO,

        /**
         * Only flush when [app.core.EventLogger.flush] is explicitly called.
         */
        EXPLICIT_ONLY
    }

    /**
     * Logs an app event.
     * @param eventName   name of the event
     * @param parameters  parameters a Bundle of parameters to log with the event.
     */
    fun logEvent(eventName: String?, parameters: Bundle?) =
        impl.logEvent(eventName, parameters)

    /**
     * Forces an app event flush to occur immediately.
     */
    fun flush() = impl.flush()

    /**
     * Companion functions act through EventLoggerImpl's shared static state, not through any
     * single logger instance.
     */
    companion object {
        private val TAG: String? = EventLogger::class.java.canonicalName


        /**
         * Build an app event logger to log events.
         * @return An app event logger.
         */
        @JvmStatic
        fun newLogger(context: Context): EventLogger {
            return EventLogger(context, null, null)
        }

        /**
         * Forces an app event flush of the events accumulated by all loggers to occur immediately.
         */
        @JvmStatic
        fun flushAll() {
            // Unlike flush, which covers one logger, this flushes the events accumulated by all
            // loggers.
            EventLoggerImpl.flushAll()
        }

        @JvmStatic
        fun activateApp(context: Context, applicationId: String?) {
            EventLoggerImpl.activateApp(context, applicationId)
        }

        @JvmStatic
        fun getUserId(): String? {
            return UserIdStore.getUserId()
        }

        /**
         * Returns the current flush behavior.
         * @return FlushBehavior The current behavior.
         */
        @JvmStatic
        fun getFlushBehavior(): FlushBehavior? {
            return EventLoggerImpl.getFlushBehavior()
        }

        /**
         * Returns the anonymous app device id.
         */
        @JvmStatic
        fun getAnonymousId(context: Context): String {
            return EventLoggerImpl.getAnonymousId(context)
        }

        // Not @JvmStatic like its siblings, so Java callers must go through EventLogger.Companion.
        fun initialize(application: Application, applicationId: String?) {
            EventLoggerImpl.initialize(application, applicationId)
        }
    }
}
