/*
 * Checks that accept a function only when its return type equals the Unit, Boolean or Int type
 * taken from that function's own module; each object's label is "must return" plus its type name.
 */
package app.core

sealed class ReturnTypeChecker(
        private val typeName: String,
        private val typeProvider: (ModuleDescriptor) -> AbstractTypeDescriptor
) : FunctionNameProvider {
    object UnitReturnType : ReturnTypeChecker("Unit", { it.unitType })
    object BooleanReturnType : ReturnTypeChecker("Boolean", { it.booleanType })
    object IntReturnType : ReturnTypeChecker("Int", { it.intType })

    override val name: String = "must return $typeName"

    override fun isApplicable(functionDescriptor: FunctionDescriptor): Boolean {
        return functionDescriptor.returnType == typeProvider(functionDescriptor.module)
    }
}
