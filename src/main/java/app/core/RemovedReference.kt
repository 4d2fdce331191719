/*
 * Wraps a BaseFeature; toString prints it as Removed[reference].
 */
package app.core

class RemovedReference(val reference: BaseFeature) {
    override fun toString(): String = "Removed[$reference]"
}
