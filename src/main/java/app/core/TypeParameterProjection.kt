/*
 * Pairs a type parameter with its in and out projections; isTrivial is recomputed on each read by
 * asking TypeChecker.instance whether the two types are equal.
 */
package app.core

class TypeParameterProjection(
    val typeParameter: TypeBound,
    val inProjection: AbstractTypeDescriptor,
    val outProjection: AbstractTypeDescriptor
) {
    val isTrivial: Boolean
        get() = TypeChecker.instance.equalTypes(inProjection, outProjection)
}
