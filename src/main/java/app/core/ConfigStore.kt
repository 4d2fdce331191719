package app.core

import com.daldano.data.server.UserConfigResponse

/**
 * The user configuration the app works with: the last one stored, or the defaults until the backend's
 * answer (BaseApi.loadUserConfiguration) is stored.
 */
class ConfigStore {
    @Volatile
    private var config: UserConfigResponse? = null

    fun get(): UserConfigResponse = config ?: DEFAULT

    fun set(value: UserConfigResponse) {
        config = value
    }

    private companion object {
        /** No speech server yet; topics and speech are updated from the network. */
        val DEFAULT = UserConfigResponse("", false, true, true)
    }
}
