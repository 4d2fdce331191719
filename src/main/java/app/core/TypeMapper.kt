/*
 * Contract for mapping class descriptors to a non-null target type T or to names, and for
 * combining, writing and erasing abstract type descriptors; nullable returns allow a mapping to
 * yield no result.
 */
package app.core

interface TypeMapper<T : Any> {

    fun classInternalName(descriptor: ClassDescriptor): String?

    fun commonSupertype(types: Collection<AbstractTypeDescriptor>): AbstractTypeDescriptor

    fun mapType(descriptor: ClassDescriptor): T?

    fun mapTypeParameter(descriptor: ClassDescriptor): String?

    fun writeType(type: AbstractTypeDescriptor, descriptor: ClassDescriptor)

    fun eraseType(type: AbstractTypeDescriptor): AbstractTypeDescriptor?
}
