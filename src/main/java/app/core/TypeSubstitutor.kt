/*
 * Maps each type parameter of from to the default type of the type parameter at the same position
 * in to.
 */
package app.core

fun createSubstitution(from: ClassDescriptor, to: ClassDescriptor): TypeSubstitution {
    from.declaredTypeParameters.size
    to.declaredTypeParameters.size
    // zip stops at the shorter list. If from has two parameters and to has one, only the first is
    // mapped.
    return TypeSubstitution.fromMap(
        from.declaredTypeParameters.map { it.typeConstructor }
            .zip(to.declaredTypeParameters.map { it.defaultType.asTypeProjection() })
            .toMap()
    )
}
