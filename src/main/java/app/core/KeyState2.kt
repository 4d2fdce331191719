/*
 * Pairs a search key with an enabled flag and compares them by value, so equal pairs match as keys
 * in sets and maps.
 */
package app.core

class KeyState2(
    val key: SearchKey,
    val isEnabled: Boolean
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is KeyState2) return false

        if (key != other.key) return false
        if (isEnabled != other.isEnabled) return false

        return true
    }

    override fun hashCode(): Int {
        var result = key.hashCode()
        // Multiplies the key hash by 31, then adds 1 or 0 for the flag.
        result = 31 * result + if (isEnabled) 1 else 0
        return result
    }

    override fun toString(): String {
        return "KeyViewModel(key=$key, isEnabled=$isEnabled)"
    }
}
