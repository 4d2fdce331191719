/*
 * Reports a progress source that never has a result; its finished state comes straight from the
 * constructor flag.
 */
package app.core

/**
 * Empty state
 */
class EmptyState(private val isActive: Boolean) : ProgressSource {
    override fun isFinished(): Boolean = isActive

    override fun getResult(): ProgressResult? = null

    override fun toString(): String = "Empty{${if (isFinished()) "Active" else "New"}}"
}
