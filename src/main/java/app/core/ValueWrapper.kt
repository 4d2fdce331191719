/*
 * Base class for single-value wrappers whose equality, hash and string form all delegate to the
 * wrapped value, while subclasses supply the response conversion.
 */
package app.core

abstract class ValueWrapper<T>(
    open val value: T
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ValueWrapper<*>) return false
        // Equality ignores the concrete subclass, so two different wrapper types holding equal
        // values compare equal.
        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        return value?.hashCode() ?: 0
    }

    override fun toString() = value.toString()

    abstract fun toResponse(request: ModuleDescriptorApi): AbstractTypeDescriptor
}
