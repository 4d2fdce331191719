package app.core

import android.os.Bundle

/**
 * Pairs a destination id with the argument Bundle for that destination.
 */
interface NavArgsProvider {

    val destinationId: Int

    val arguments: Bundle
}
