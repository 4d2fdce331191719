package app.core

/**
 * A stored model that sets up its derived state when constructed.
 */
interface Initializable {
    fun initialize()
}
