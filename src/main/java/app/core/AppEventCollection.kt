/*
 * Groups app events by AccessTokenAppIdPair in one HashMap that callers extend through addEvents
 * and read through getEntries. Each method first asks CrashShield.isCrashed about this instance
 * and, if it is, does nothing or returns null. Any throwable is passed to CrashShield.reportCrash
 * and swallowed rather than thrown. For Java serialization, writeReplace writes a
 * SerializationProxy holding the map in place of this object, and the proxy's readResolve builds a
 * new collection from that map when it is read back.
 */
package app.core

import java.io.ObjectStreamException
import java.io.Serializable
import java.util.HashMap

internal class AppEventCollection : Serializable {
    val events = HashMap<AccessTokenAppIdPair, MutableList<AppEvent>>()

    constructor()

    constructor(appEventMap: HashMap<AccessTokenAppIdPair, MutableList<AppEvent>>) {
        events.putAll(appEventMap)
    }

    @Throws(ObjectStreamException::class)
    private fun writeReplace(): Any? {
        // A crashed instance, or a failure while building the proxy, is written to the stream as
        // null.
        return if (CrashShield.isCrashed(this)) null
        else try {
            SerializationProxy(events)
        } catch (t: Throwable) {
            CrashShield.reportCrash(t, this)
            null
        }
    }

    fun addEvents(accessTokenAppIdPair: AccessTokenAppIdPair, appEvents: List<AppEvent>) {
        if (CrashShield.isCrashed(this)) {
            return
        }
        try {
            // The first batch for a key is copied with toMutableList, so later addAll calls never
            // change the caller's list; adding [a] and then [b] under one key gives [a, b].
            if (!events.containsKey(accessTokenAppIdPair)) {
                events[accessTokenAppIdPair] = appEvents.toMutableList()
            } else {
                events[accessTokenAppIdPair]?.addAll(appEvents)
            }
        } catch (t: Throwable) {
            CrashShield.reportCrash(t, this)
        }
    }

    fun getEntries(): Set<Map.Entry<AccessTokenAppIdPair, MutableList<AppEvent>>>? {
        return if (CrashShield.isCrashed(this)) null
        else try {
            // This is the map's live entry set, so changes to the lists it holds also change this
            // collection.
            events.entries
        } catch (t: Throwable) {
            CrashShield.reportCrash(t, this)
            null
        }
    }

    companion object {
        private const val serialVersionUID = 20160629001L
    }

    class SerializationProxy(private val proxyEvents: HashMap<AccessTokenAppIdPair, MutableList<AppEvent>>) : Serializable {
        @Throws(ObjectStreamException::class)
        private fun readResolve(): Any {
            // This rebuilds the collection through the map constructor, which copies every entry
            // into a new HashMap.
            return AppEventCollection(proxyEvents)
        }

        companion object {
            private const val serialVersionUID = 20160629001L
        }
    }
}
