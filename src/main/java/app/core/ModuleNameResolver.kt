/*
 * Finds the Java module name of a continuation's class through reflection, caching the three
 * Method handles it needs after the first attempt.
 */
package app.core

import java.lang.reflect.Method

internal object ModuleNameResolver {

    /**
     * Sentinel cached when the reflection setup fails; ModuleInfo is a plain class, so
     * getModuleName matches it by reference.
     */
    private val unresolvedInfo = ModuleInfo(null, null, null)
    private var cachedModuleInfo: ModuleInfo? = null

    class ModuleInfo(
        val getModuleMethod: Method?,
        val getDescriptorMethod: Method?,
        val nameMethod: Method?
    )

    private fun loadModuleInfo(continuation: BaseContinuation): ModuleInfo {
        return try {
            val getModuleMethod = Class::class.java.getDeclaredMethod("getModule")
            val getDescriptorMethod = continuation.javaClass.classLoader
                .loadClass("java.lang.Module").getDeclaredMethod("getDescriptor")
            val nameMethod = continuation.javaClass.classLoader
                .loadClass("java.lang.module.ModuleDescriptor").getDeclaredMethod("name")

            ModuleInfo(getModuleMethod, getDescriptorMethod, nameMethod).also {
                cachedModuleInfo = it
            }
        } catch (e: Exception) {
            // Any failure caches the sentinel, so later calls return null without retrying the
            // lookup.
            unresolvedInfo.also { cachedModuleInfo = it }
        }
    }

    fun getModuleName(continuation: BaseContinuation): String? {
        val moduleInfo = cachedModuleInfo
                ?: loadModuleInfo(continuation)

        return when (moduleInfo) {
            unresolvedInfo -> null
            else -> {
                // Each step can yield null, as with an unnamed module that has no descriptor, and
                // the result is then null.
                val module = moduleInfo.getModuleMethod
                        ?.invoke(continuation.javaClass)
                        ?: return null

                val descriptor = moduleInfo.getDescriptorMethod
                        ?.invoke(module)
                        ?: return null

                // A name that is not a String also gives null through the safe cast.
                moduleInfo.nameMethod
                        ?.invoke(descriptor) as? String
            }
        }
    }
}
