/*
 * checkModuleValid notifies the descriptor's registered INVALID_MODULE_NOTIFIER capability, and
 * throws InvalidModuleAccessException when no such capability is present.
 */
package app.core

internal object ModuleValidation {
    @JvmField
    val INVALID_MODULE_NOTIFIER =
        Label<InvalidModuleListener>("InvalidModuleNotifier")

    @JvmStatic
    fun ModuleDescriptorApi.checkModuleValid() {
        getCapability(INVALID_MODULE_NOTIFIER)?.onInvalidModule(this)
            ?: throw InvalidModuleAccessException("Accessing invalid module descriptor $this")
    }
}
