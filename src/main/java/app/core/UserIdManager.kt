/*
 * Stores a random UUID as the user id in a preference, creating it only when none exists.
 */
package app.core

import java.util.Optional
import javax.inject.Inject

class UserIdManager @Inject constructor(
    private val preferenceUserId: PreferenceValue<Optional<String>>,
) {
    fun ensureUserId() {
        if (preferenceUserId.get().isPresent.not()) {
            val uuid = java.util.UUID.randomUUID().toString()
            preferenceUserId.set(Optional.of(uuid))
        }
    }

    fun getUserId(): String {
        // Before ensureUserId has run, this returns the placeholder not-set-yet.
        return preferenceUserId.get().orElse("not-set-yet")
    }
    
    fun hasUserId(): Boolean {
        return preferenceUserId.get().isPresent
    }

}
