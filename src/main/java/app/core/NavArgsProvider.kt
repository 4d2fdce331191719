/*
 * Navigation directions whose destinationId and actionId default to each other, so implementers
 * override one.
 */
package app.core

import androidx.navigation.NavDirections

interface NavArgsProvider : NavDirections {

    val destinationId: Int get() = actionId

    override val actionId: Int get() = destinationId
}
