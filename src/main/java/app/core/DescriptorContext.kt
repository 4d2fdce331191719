/*
 * Receiver context that also carries its declaration descriptor and an optional name; its string
 * form shows only the descriptor.
 */
package app.core

class DescriptorContext(
    val declarationDescriptor: ProviderHost,
    receiverType: AbstractTypeDescriptor,
    override val name: Name?,
    originalValueHolder: Original?
) : ReceiverContext(
    receiverType,
    originalValueHolder
), Named {

    override fun toString(): String {
        return "Cxt { $declarationDescriptor }"
    }
}
