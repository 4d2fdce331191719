/*
 * Service interface that builds a package fragment provider from storage, a module, class
 * descriptor factories, a declaration filter and an additional class parts provider. Callers use
 * one shared instance, found through ServiceLoader.
 */
package app.core

import java.util.ServiceLoader

interface BuiltInsProvider {
    fun createPackageFragmentProvider(storageManager: CacheFactory, module: ModuleDescriptorApi, builtInsClassDescriptorFactories: Iterable<RuleSource>, platformDependentDeclarationFilter: PlatformDependentDeclarationFilter, additionalClassPartsProvider: AdditionalClassPartsProvider, isFallback: Boolean): PackageFragmentProvider

    companion object {
        // Resolved once through the JDK ServiceLoader; fails if no implementation is registered
        val instance: BuiltInsProvider by LazyFactory.create(LazyMode.PUBLICATION) {
            // Searches with this interface's own class loader and keeps the first implementation
            // the loader yields.
            ServiceLoader.load(BuiltInsProvider::class.java, BuiltInsProvider::class.java.classLoader).firstOrNull()
                    ?: error("No BuiltInsLoader implementation was found. Please ensure that the META-INF/services/ is not stripped from your application and that the Java virtual machine is not running under a security manager")
        }
    }
}
