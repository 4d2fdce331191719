/*
 * A Byte constant typed by the module's built-in byte type and printed as a toByte() call.
 */
package app.core

class ByteConstantValue(value: Byte) : ValueWrapper2<Byte>(value) {
    override fun getType(module: ModuleDescriptorApi): KotlinType = module.builtIns.byteType

    override fun toString(): String = "$value.toByte()"
}
