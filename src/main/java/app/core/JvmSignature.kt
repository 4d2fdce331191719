/*
 * Derives a property's JVM member signature from its protobuf signature extension, returning null
 * when the extension is absent or no case applies.
 */
package app.core

fun extractSignature(
    proto: MessageLite,
    nameResolver: NameResolver,
    typeTable: TypeTable,
    isDelegateMethod: Boolean = false,
    isFileFacade: Boolean = false,
    ignoreJvmFieldFacade: Boolean = true
): JvmMemberSignature? =
    proto.getExtensionOrNull(JvmProtoBuf.propertySignature)?.run {
        when {
            // The delegate case is checked first, so when both flags are true the synthetic method
            // path is never taken, even if no field signature is found.
            isDelegateMethod ->
                FieldSignatureFinder.instance.findFieldSignature(
                    proto, nameResolver, typeTable, ignoreJvmFieldFacade
                )?.let {
                    JvmMemberSignature.fromFieldSignature(it)
                }
            isFileFacade && hasSyntheticMethod() ->
                JvmMemberSignature.fromMethod(nameResolver, syntheticMethod)
            else -> null
        }
    }
