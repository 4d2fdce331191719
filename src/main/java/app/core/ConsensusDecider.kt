/*
 * Settles a single shared value once per instance, even across threads. apply reads the stored
 * consensus, and if none is set yet it asks propose for a candidate and installs it with a
 * compare-and-set. Whichever candidate lands first becomes the result. Every caller then passes
 * that winner to applyDecision and returns it.
 */
package app.core

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

internal abstract class ConsensusDecider<T> : Operation() {
    /**
     * Holds NO_DECISION until decideOnce installs a value; it must stay volatile because
     * AtomicReferenceFieldUpdater only works on volatile fields.
     */
    @Volatile
    private var _consensus: Any? = DecisionSentinel.NO_DECISION

    companion object {
        @JvmField
        val CONSENSUS_UPDATER: AtomicReferenceFieldUpdater<ConsensusDecider<*>, Any> =
            AtomicReferenceFieldUpdater.newUpdater(ConsensusDecider::class.java, Any::class.java, "_consensus")
    }

    abstract fun propose(affected: T): Any?
    abstract fun applyDecision(affected: T, failure: Any?)

    @Suppress("UNCHECKED_CAST")
    final override fun apply(affected: Any?): Any? {
        // Read the current consensus
        var o = CONSENSUS_UPDATER.get(this)
        // The sentinel is compared by identity, so a proposed null is stored and treated as a real
        // decision.
        if (o === DecisionSentinel.NO_DECISION) {
            // Not decided yet --> Propose & try to install decision
            o = decideOnce(propose(affected as T))
        }
        applyDecision(affected as T, o)
        return o
    }

    fun decideOnce(decision: Any?): Any? {
        val current = CONSENSUS_UPDATER.get(this)
        if (current !== DecisionSentinel.NO_DECISION) return current
        // Install the decision; if another one got in first, that one wins
        if (CONSENSUS_UPDATER.compareAndSet(this, DecisionSentinel.NO_DECISION, decision)) return decision
        return CONSENSUS_UPDATER.get(this)
    }
}
