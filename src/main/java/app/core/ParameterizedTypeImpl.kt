/*
 * Implements java.lang.reflect.ParameterizedType as a value, so generic types can be built at
 * runtime and compared with reflection-produced ones. equals and hashCode both use the raw type,
 * the owner and the argument array by content.
 */
package app.core

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class ParameterizedTypeImpl(
    @JvmField val rawType: Class<*>,
    @JvmField val ownerType: Type?,
    typeArguments: List<Type>
) : ParameterizedType, Type {
    /**
     * Copied into a new array at construction, so later changes to the passed list do not affect
     * this type.
     */
    @JvmField val actualTypeArguments: Array<Type> = typeArguments.toTypedArray()

    override fun equals(other: Any?): Boolean {
        return other is ParameterizedType
                && rawType == other.rawType
                && ownerType == other.ownerType
                && actualTypeArguments.contentEquals(other.actualTypeArguments)
    }

    override fun getActualTypeArguments(): Array<Type> = actualTypeArguments

    override fun getOwnerType(): Type? = ownerType

    override fun getRawType(): Type = rawType

    override fun getTypeName(): String {
        return buildString {
            if (ownerType != null) {
                append(typeToString(ownerType))
                // With an owner, the name is the owner's rendering, then "$" and the raw class's
                // simple name. Arguments follow in angle brackets joined by ", ", and the brackets
                // are omitted when there are none.
                append("\$")
                append(rawType.simpleName)
            } else {
                append(typeToString(rawType))
            }
            if (actualTypeArguments.isNotEmpty()) {
                actualTypeArguments.joinTo(
                    this,
                    prefix = "<",
                    postfix = ">",
                    transform = ::typeToString
                )
            }
        }
    }

    override fun hashCode(): Int
    = rawType.hashCode() xor (ownerType?.hashCode() ?: 0) xor actualTypeArguments.contentHashCode()

    override fun toString(): String = getTypeName()
}
