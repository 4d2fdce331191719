/*
 * Holds the fully qualified name and class id for suspend.
 */
package app.core

object SuspendFqNames {
    val suspendFqName: FqName = FqName("kotlin.suspend")

    val suspendClassId: ClassId = ClassId(BuiltInNames.suspendPackageFqName, Name.identifier("suspend"))
}
