/*
 * Wraps a class descriptor node so that its type, equality, hash and source all come from that
 * node, and links it to an enclosing holder.
 */
package app.core

open class ClassDescriptorHolder(
    private val classDescriptor: ClassDescriptorNode,
    outer: ClassDescriptorHolder?
) : TypedReceiver, ProfileSource {
    /**
     * With no enclosing holder given, the holder is its own outer, so outer is never null.
     */
    val outer: ClassDescriptorHolder = outer ?: this
    val descriptor: ClassDescriptorNode = classDescriptor
    override fun getDefaultType(): DescriptorType = classDescriptor.defaultType
    /**
     * Equality ignores the outer holder, and any argument that is not a holder gives false.
     */
    override fun equals(obj: Any?): Boolean =
        classDescriptor == (obj as? ClassDescriptorHolder)?.classDescriptor

    override fun hashCode() = classDescriptor.hashCode()
    final override fun getSource(): ClassDescriptorNode = classDescriptor
    override fun toString(): String = "Class{" + getDefaultType() + "}"
}
