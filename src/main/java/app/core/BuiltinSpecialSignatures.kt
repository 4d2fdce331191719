package app.core

object BuiltinSpecialSignatures : BuiltinSpecialShallowSignatures() {

    /**
     * Returns null when no erased signature is computed or when that signature is not mapped.
     */
    fun getSpecialSignature(functionDescriptor: FunctionDescriptor): Name? {
        val signature = functionDescriptor.computeJvmErasedSignature()
        return signature?.let { BuiltinSpecialShallowSignatures.signatureToName[it] }
    }

    /**
     * True for a built-in function that has an overridden declaration
     * while its own erased JVM signature is one of the mapped ones.
     */
    fun hasSpecialSignature(functionDescriptor: FunctionDescriptor) =
        BuiltIns.isBuiltIn(functionDescriptor) &&
                functionDescriptor.firstOverridden {
                    BuiltinSpecialShallowSignatures.signatureToName.containsKey(functionDescriptor.computeJvmErasedSignature())
                } != null

    /**
     * Both name and erased signature must match, so a removeAt with a different signature does not
     * count.
     */
    val FunctionDescriptor.isRemoveAtFunction: Boolean
        get() = name.asString() == "removeAt" &&
                computeJvmErasedSignature() == BuiltinSpecialShallowSignatures.removeAtSignature.signature
}
