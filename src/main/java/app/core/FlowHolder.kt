/*
 * Holds three shared FlowChain instances; the third is created after the second.
 */
package app.core

object FlowHolder {
    val flowOne = FlowChain.Factory.create()
    val flowTwo = FlowChain.Factory.create()
    val flowThree = FlowChain.Factory.createAfter(flowTwo)
}
