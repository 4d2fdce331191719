/*
 * Resolves class requests by loading classes by name through the supplied ClassLoader and wrapping
 * each hit in ReflectedClass. Package listing is not supported and returns null, and package
 * lookups always produce a stub for the requested name.
 */
package app.core

class ReflectionClassFinder(
    val classLoader: ClassLoader,
) : ClassFinder {


    override fun classNamesInPackage(packageFqName: FqName) : Set<String> ? = null

    override fun findPackage(fqName: FqName, flag: Boolean) : ClassifierDescriptor = PackageFragmentStub(fqName)


    override fun findClass(request: ClassFinder.Request): JavaClass ? {
        val classId = request.classId
        val packageFqName = classId.packageFqName
        val relativeClassName = classId.relativeClassName.asString()

        // nested classes are looked up by their binary name
        val fqn = relativeClassName.replace('.', '$')
        // When packageFqName.d() holds, the binary name is used bare; otherwise the package text
        // from b() is prefixed, for example Outer.Inner becoming prefix plus Outer$Inner.
        val classFqName = if (packageFqName.d()) fqn else "${packageFqName.b()}.$fqn"

        val javaClass = findClassOrNull(classLoader, classFqName)
        return if (javaClass != null) ReflectedClass(javaClass) else null
    }
}
