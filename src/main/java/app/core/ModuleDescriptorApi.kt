/*
 * Describes a module as a declaration descriptor with no container that routes visitors to
 * visitModuleDeclaration. It also gives access to its packages, sub-package names, capabilities,
 * built-in types, dependency modules and checks on access to other modules.
 */
package app.core

interface ModuleDescriptorApi : DeclarationDescriptor {
    fun <T : Any?> getCapability(capability: Label<T>): T
    fun getPackage(fqName: FqName): PackageView
    fun canAccess(targetModule: ModuleDescriptorApi): Boolean
    val builtInTypes: BuiltInTypes
    fun getSubPackageNames(fqName: FqName, nameFilter: (Name) -> Boolean): Collection<FqName>
    val dependencyModules: List<ModuleDescriptorApi>
    override val containingDeclaration: DeclarationDescriptor?
        get() = null
    override fun <R : Any?, D : Any?> accept(visitor: DeclarationVisitor<R, D>, data: D): R =
        visitor.visitModuleDeclaration(this, data)
}
