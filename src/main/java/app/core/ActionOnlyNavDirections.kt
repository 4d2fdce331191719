/*
 * Navigation directions that hold only an action id, with a new empty Bundle as their arguments.
 */
package app.core

import android.os.Bundle

class ActionOnlyNavDirections(

    override val actionId: Int,

    ) : NavArgsProvider {
    override val arguments: Bundle

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as ActionOnlyNavDirections

        return actionId == other.actionId
    }

    override fun hashCode(): Int {
        // Equality and hash use only the id, so they stay consistent; id 5 hashes to 36.
        return 31 + actionId
    }

    override fun toString(): String {
        return "ActionOnlyNavDirections(actionId=$actionId)"
    }

    init {
        arguments = Bundle()

    }
}
