/*
 * Keeps app events grouped per token/app-id pair, each pair owning one AppEventState that is built
 * on first use from the current access token and the anonymous id. Every public member locks the
 * store instance, and eventCount adds up the counts held by all states.
 */
package app.core

class AccessTokenEventStore {
    private val stateMap = HashMap<AccessTokenAppIdPair, AppEventState>()
    @get:Synchronized
    val eventCount: Int
        get() {
            var result = 0
            for (state in stateMap.values) {
                result += state.eventCount
            }
            return result
        }

    @Synchronized
    fun getState(accessTokenAppIdPair: AccessTokenAppIdPair): AppEventState? {
        return stateMap[accessTokenAppIdPair]
    }

    @Synchronized
    fun addEvent(accessTokenAppIdPair: AccessTokenAppIdPair, appEvent: SdkAppEvent) {
        val state = getOrCreateState(accessTokenAppIdPair)
        state?.addEvent(appEvent)
    }

    @Synchronized
    fun addPersistedEvents(persistedEvents: AppEventCollection?) {
        if (persistedEvents == null) {
            return
        }
        for ((key, value) in persistedEvents.entries) {
            // A pair whose state cannot be created loses all of its persisted events.
            val state = getOrCreateState(key) ?: continue
            for (appEvent in value) {
                state.addEvent(appEvent)
            }
        }
    }

    /**
     * Returns null, so the event is dropped, when the pair has no state yet and no current access
     * token is found; otherwise the state is stored under the pair.
     */
    @Synchronized
    private fun getOrCreateState(accessTokenAppId: AccessTokenAppIdPair): AppEventState? {
        var state = stateMap[accessTokenAppId]
        if (state == null) {
            val context = SdkContext.getContext()
            val accessToken = AccessToken.getCurrentAccessToken(context)
            if (accessToken != null) {
                state = AppEventState(accessToken, EventLogger.getAnonymousId(context))
            }
        }
        if (state == null) {
            return null
        }
        stateMap[accessTokenAppId] = state
        return state
    }

    @get:Synchronized
    val keys: Set<AccessTokenAppIdPair>
        get() = stateMap.keys
}
