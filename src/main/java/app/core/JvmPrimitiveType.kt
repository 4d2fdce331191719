/*
 * Describes JVM types as a sealed hierarchy of three variants: primitive, object named by
 * internalName, and array. Arrays nest through elementType, so a two-dimensional array is an
 * ArrayType of an ArrayType. The companion holds one shared PrimitiveType per primitive kind, and
 * toString renders any variant through JvmTypeRenderer.
 */
package app.core

sealed class JvmPrimitiveType {
    class PrimitiveType(val javaType: PrimitiveKind) : JvmPrimitiveType()

    companion object {
        val booleanType = JvmPrimitiveType.PrimitiveType(PrimitiveKind.BOOLEAN)
        val charType = JvmPrimitiveType.PrimitiveType(PrimitiveKind.CHAR)
        val byteType = JvmPrimitiveType.PrimitiveType(PrimitiveKind.BYTE)
        val shortType = JvmPrimitiveType.PrimitiveType(PrimitiveKind.SHORT)
        val intType = JvmPrimitiveType.PrimitiveType(PrimitiveKind.INT)
        val floatType = JvmPrimitiveType.PrimitiveType(PrimitiveKind.FLOAT)
        val longType = JvmPrimitiveType.PrimitiveType(PrimitiveKind.LONG)
        val doubleType = JvmPrimitiveType.PrimitiveType(PrimitiveKind.DOUBLE)
    }

    class ObjectType(val internalName: String) : JvmPrimitiveType()

    class ArrayType(val elementType: JvmPrimitiveType) : JvmPrimitiveType()

    override fun toString(): String {
        return JvmTypeRenderer.render(this)
    }
}
