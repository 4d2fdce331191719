/*
 * Wraps a reflected Java Class as a PrimitiveTypeElement, answering the interface's getters from
 * fields set at construction.
 */
package app.core

class ReflectJavaClass(reflectType: Class<*>) : ReflectTypeBase(), PrimitiveTypeElement {
    @JvmField
    val javaClass: Class<*> = reflectType
    @JvmField
    var flagged: Boolean = false
    @JvmField
    val annotations: Collection<AnnotationDescriptor> = CollectionUtils.emptyList()

    override fun getJavaClass(): Class<*> {
        return javaClass
    }

    override fun getClassId(): SimpleType? {
        // The primitive void has no class id, so null is returned; any other class is resolved by
        // its name through DescriptorRenderer.
        if (getJavaClass() == Void.TYPE) {
            return null
        }
        return DescriptorRenderer.forName(getJavaClass().name).getSimpleType()
    }

    override fun getAnnotations(): Collection<AnnotationDescriptor> {
        return annotations
    }

    override fun isFlagged(): Boolean {
        return flagged
    }
}
