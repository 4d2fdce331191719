/*
 * Type constructor for a FunctionClassDescriptor, whose supertypes depend on the containing
 * class's functionKind.
 */
package app.core

internal class FunctionClassTypeConstructor(
    storageManager: CacheFactory,
    containingClass: FunctionClassDescriptor
) : ClassTypeConstructorBase(storageManager, containingClass) {

    /**
     * Function passes false and SuspendFunction passes true to FunctionInvokeDescriptor.create,
     * each giving a one-element list; any other kind yields an empty list.
     */
    override fun getSupertypes(): List<FunctionDescriptor> = when ((getContainingClass() as FunctionClassDescriptor).functionKind) {
        FunctionKind.Function -> listOf(FunctionInvokeDescriptor.create(getContainingClass() as FunctionClassDescriptor, false))
        FunctionKind.SuspendFunction -> listOf(FunctionInvokeDescriptor.create(getContainingClass() as FunctionClassDescriptor, true))
        else -> emptyList()
    }
}
