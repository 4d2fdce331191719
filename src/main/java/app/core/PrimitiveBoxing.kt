/*
 * Wraps Kotlin primitives in java.lang boxes. Int and Long build a new object on each call, while
 * Boolean returns valueOf's shared instances.
 */
package app.core

internal object PrimitiveBoxing {

    @JvmStatic
    fun boxInt(primitive: Int): java.lang.Integer = java.lang.Integer(primitive)

    @JvmStatic
    fun boxLong(primitive: Long): java.lang.Long = java.lang.Long(primitive)

    @JvmStatic
    fun boxBoolean(primitive: Boolean): java.lang.Boolean =
        java.lang.Boolean.valueOf(primitive) as java.lang.Boolean
}
