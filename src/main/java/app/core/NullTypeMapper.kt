/*
 * A TypeMapper singleton whose mapping methods all return null and whose writeType does nothing.
 * commonSupertype throws an AssertionError that lists the given types, since no intersection type
 * is expected.
 */
package app.core

internal object NullTypeMapper : TypeMapper<Void?> {

    override fun mapType(classDescriptor: ClassDescriptor) = null

    override fun mapName(classDescriptor: ClassDescriptor) = null

    override fun eraseType(kotlinType: KotlinType) = null

    override fun writeType(kotlinType: KotlinType, descriptor: ClassDescriptor) {
    }

    override fun mapDescriptor(classDescriptor: ClassDescriptor) = null

    override fun commonSupertype(types: Collection<KotlinType>): KotlinType {
        throw AssertionError("There should be no intersection type in existing descriptors, but found: " + types.joinToString())
    }
}
