/*
 * Two singleton rules that test a function descriptor's receivers. Each passes its requirement
 * text to the base class for getName, and overrides isApplicable to check for a receiver.
 */
package app.core

/**
 * getName returns the readable requirement, for example "must be a member function".
 */
sealed class FunctionCheck(private val description: String) : FunctionNameProvider {
    override fun getName(): String = description

    object MemberFunctionRule : FunctionCheck("must be a member function") {
        /**
         * True only when a dispatch receiver exists, so top-level and extension-only functions
         * fail.
         */
        override fun isApplicable(functionDescriptor: FunctionDescriptor): Boolean =
            functionDescriptor.getDispatchReceiverParameter() != null
    }

    /**
     * Passes when either receiver is present; only a function with neither fails.
     */
    object ExtensionOrMemberRule : FunctionCheck("must be a member or an extension function") {
        override fun isApplicable(functionDescriptor: FunctionDescriptor): Boolean =
            functionDescriptor.getDispatchReceiverParameter() != null
                    || functionDescriptor.getExtensionReceiverParameter() != null
    }
}
