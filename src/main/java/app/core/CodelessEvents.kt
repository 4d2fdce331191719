/*
 * Wraps the existing click handler of a View or AdapterView so that each click first runs that
 * handler and then logs a codeless event described by an EventMapping. Each wrapper reads the
 * original listener once, when it is built. It holds the root and host views only through weak
 * references. Logging builds and normalizes the parameter Bundle on the calling thread, then sends
 * it on the SdkContext executor. Except for onItemClick, each entry point returns early once
 * CrashShield has flagged it and reports any Throwable there instead of throwing.
 */
package app.core

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.View.OnClickListener
import android.widget.AdapterView
import android.widget.AdapterView.OnItemClickListener
import java.lang.ref.WeakReference

internal object CodelessEvents {

    @JvmStatic
    fun createClickListener(
        mapping: EventMapping,
        rootView: View,
        hostView: View
    ): OnViewClickListener? {
        // After CrashShield has flagged this object, no wrapper is built and the caller gets null.
        if (CrashShield.isCrashed(javaClass)) {
            return null
        }
        return try {
            OnViewClickListener(mapping, rootView, hostView)
        } catch (t: Throwable) {
            CrashShield.reportCrash(t, javaClass)
            null
        }
    }

    @JvmStatic
    fun createItemClickListener(
        mapping: EventMapping,
        rootView: View,
        hostView: AdapterView<*>
    ): OnAdapterItemClickListener? {
        if (CrashShield.isCrashed(javaClass)) {
            return null
        }
        return try {
            OnAdapterItemClickListener(mapping, rootView, hostView)
        } catch (t: Throwable) {
            CrashShield.reportCrash(t, javaClass)
            null
        }
    }

    @JvmStatic
    fun logCodelessEvent(
        mapping: EventMapping,
        rootView: View,
        hostView: View
    ) {
        if (CrashShield.isCrashed(javaClass)) {
            return
        }
        try {
            val eventName = mapping.eventName
            val parameters = EventParameterBuilder.buildParameters(mapping, rootView, hostView)
            normalizeParameters(parameters)
            // Only the send runs on the executor; the event name and finished Bundle are captured
            // by the task.
            SdkContext.getExecutor().execute { sendEvent(eventName, parameters) }
        } catch (t: Throwable) {
            CrashShield.reportCrash(t, javaClass)
        }
    }

    private fun sendEvent(eventName: String, parameters: Bundle) {
        if (CrashShield.isCrashed(javaClass)) {
            return
        }
        try {
            val context: Context = SdkContext.getApplicationContext()

            EventLogger.newLogger(context).logEvent(eventName, parameters)
        } catch (t: Throwable) {
            CrashShield.reportCrash(t, javaClass)
        }
    }

    /**
     * Replaces the string under _valueToSum with NumberParser's double for it, then sets the
     * codeless flag. If parsing throws, the error goes to CrashShield and the flag is not added.
     */
    fun normalizeParameters(parameters: Bundle) {
        if (CrashShield.isCrashed(this)) {
            return
        }
        try {
            // if the value to sum exists, store it as a double
            val valueToSum = parameters.getString("_valueToSum")
            if (null != valueToSum) {
                parameters.putDouble(
                    "_valueToSum",
                    NumberParser.parseDouble(valueToSum)
                )
            }
            // loading the fb_codeless flag, which indicates the auto-captured event
            parameters.putString("_is_fb_codeless", "1")
        } catch (t: Throwable) {
            CrashShield.reportCrash(t, this)
        }
    }

    /**
     * Click listener that runs the view's original click listener first,
     * then logs the codeless click event.
     */
    class OnViewClickListener(
        mapping: EventMapping,
        rootView: View,
        hostView: View
    ) : OnClickListener {
        /**
         * Taken from the host view at construction; onClick calls it before logging so the app's
         * own handling runs first.
         */
        private var existingOnClickListener: OnClickListener? = null
        private var mapping: EventMapping
        private var hostViewRef: WeakReference<View>
        private var rootViewRef: WeakReference<View>
        var listenerSet = false
            private set
        override fun onClick(view: View) {
            if (CrashShield.isCrashed(this)) {
                return
            }
            try {
                if (CrashShield.isCrashed(this)) {
                    return
                }
                // First execute the original onClick.
                this.existingOnClickListener?.onClick(view)
                val rootView = this.rootViewRef.get()
                val hostView = hostViewRef.get()
                // If either view has been garbage-collected, the original click has still run but
                // no event is logged.
                if (rootView != null && hostView != null) {
                    logCodelessEvent(
                        mapping,
                        rootView,
                        hostView
                    )
                }
            } catch (t: Throwable) {
                CrashShield.reportCrash(t, this)
            }
        }

        init {
            this.mapping = mapping
            hostViewRef = WeakReference(hostView)
            rootViewRef = WeakReference(rootView)

            existingOnClickListener = ViewUtils.getExistingOnClickListener(hostView)
            listenerSet = true
        }
    }

    /**
     * Item click listener that runs the AdapterView's original OnItemClickListener first,
     * then logs the codeless item click event.
     */
    class OnAdapterItemClickListener(
        mapping: EventMapping,
        rootView: View,
        hostView: AdapterView<*>
    ) : OnItemClickListener {
        private var originalOnItemClickListener: OnItemClickListener? = null
        private var mapping: EventMapping
        private var hostViewRef: WeakReference<AdapterView<*>>
        private var rootViewRef: WeakReference<View>
        var listenerSet = false
            private set
        /**
         * This method has no catch, so an exception from the original item listener reaches the
         * caller and nothing is logged.
         */
        override fun onItemClick(adapterView: AdapterView<*>?, view: View, position: Int, id: Long) {
            originalOnItemClickListener?.onItemClick(adapterView, view, position, id)
            val rootView = rootViewRef.get()
            val hostView = hostViewRef.get()
            if (rootView != null && hostView != null) {
                logCodelessEvent(
                    mapping,
                    rootView,
                    hostView
                )
            }
        }

        init {
            this.mapping = mapping
            hostViewRef = WeakReference(hostView)
            rootViewRef = WeakReference(rootView)
            // Read once here, so later changes to the AdapterView's item listener are not seen by
            // this wrapper.
            originalOnItemClickListener = hostView.onItemClickListener
            listenerSet = true
        }
    }
}
