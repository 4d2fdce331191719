/*
 * Supplies a member scope that passes method signatures through unchanged and reports no owner and
 * no extra properties.
 */
package app.core

internal abstract class AbstractMemberScope2(c: ResolveContext) : BaseMemberScope(c) {

    override fun resolveMethodSignature(
            method: MethodDescriptor,
            methodTypeParameters: List<TypeBound>,
            returnType: AbstractTypeDescriptor,
            valueParameters: List<ValueParameterDescriptor>
    ): BaseMemberScope.MethodSignature {
        // Builds the signature from the given return type, parameters and type bounds as they are,
        // with null second, false fifth and an empty list last.
        return BaseMemberScope.MethodSignature(returnType, null, valueParameters, methodTypeParameters, false, emptyList())
    }

    override fun getOwnerDescriptor(): OwnerDescriptor? {
        return null
    }

    override fun computeNonDeclaredProperties(
            name: Name, result: MutableCollection<PropertyDescriptor>) {
    }
}
