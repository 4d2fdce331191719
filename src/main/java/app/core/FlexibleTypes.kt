/*
 * Unwraps a type descriptor and reads it as a flexible type, or takes its lower or upper bound,
 * using the type itself when it is not flexible.
 */
package app.core

/**
 * Unchecked cast: it throws ClassCastException when the unwrapped value is not a FlexibleType.
 */
fun AbstractTypeDescriptor.asFlexibleType(): FlexibleType = unwrap() as FlexibleType

fun AbstractTypeDescriptor.isFlexibleType(): Boolean = unwrap() is FlexibleType

fun AbstractTypeDescriptor.lowerBoundOrSelf(): KotlinType = when (val type = unwrap()) {
    is FlexibleType -> type.lowerBoundType
    is KotlinType -> type
    else -> throw UnexpectedTypeException()
}

fun AbstractTypeDescriptor.upperBoundOrSelf(): KotlinType = when (val type = unwrap()) {
    is FlexibleType -> type.upperBoundType
    is KotlinType -> type
    else -> throw UnexpectedTypeException()
}
