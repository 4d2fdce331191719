/*
 * Receives a balance change as start, added and final amounts, then animation end.
 */
package app.core

interface BalanceListener : EmptyMarker {
    fun onBalanceUpdated(startBalance: Float, toAdd: Float, finishBalance: Float)
    fun onAnimationFinished()
}
