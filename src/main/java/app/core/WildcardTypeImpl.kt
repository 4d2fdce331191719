/*
 * Implements WildcardType with at most one upper and one lower bound, where a null upper bound
 * stands for Object.
 */
package app.core

import java.lang.reflect.Type
import java.lang.reflect.WildcardType

internal class WildcardTypeImpl(private val upperBound: Type?, private val lowerBound: Type?) : WildcardType, Type {
    override fun getUpperBounds(): Array<Type> = arrayOf(upperBound ?: Any::class.java)

    override fun getLowerBounds(): Array<Type> = if (lowerBound == null) arrayOf() else arrayOf(lowerBound)

    /**
     * Compares bound arrays, so it equals any WildcardType with the same bounds; the unbounded one
     * reports upper [Object] and lower [].
     */
    override fun equals(other: Any?): Boolean = other is WildcardType &&
            getUpperBounds().contentEquals(other.upperBounds) && getLowerBounds().contentEquals(other.lowerBounds)

    override fun hashCode(): Int = getUpperBounds().contentHashCode() xor getLowerBounds().contentHashCode()

    /**
     * A lower bound takes precedence in the name; an upper bound of null or Object gives "?".
     */
    override fun getTypeName(): String = when {
        lowerBound != null -> "? super ${lowerBound.typeToString()}"
        upperBound == null || upperBound == Any::class.java -> "?"
        else -> "? extends ${upperBound.typeToString()}"
    }

    override fun toString(): String = typeName

    companion object {
        /**
         * Shared "?" wildcard with no explicit bounds.
         */
        val unbounded = WildcardTypeImpl(null, null)
    }
}
