/*
 * Callback for class descriptors; NoOpVisitor is a shared instance that ignores every visit.
 */
package app.core

interface ClassDescriptorVisitor {
    object NoOpVisitor : ClassDescriptorVisitor {
        override fun visitClassDescriptor(classDescriptor: ClassDescriptorItem) {
            // no op
        }
    }

    fun visitClassDescriptor(classDescriptor: ClassDescriptorItem)
}
