/*
 * Finds Kotlin class data for a compiler-style lookup by loading classes through the given
 * ClassLoader. Built-ins requests are answered only for packages under the built-ins package, by
 * loading a resource whose path is computed from the package name. Both class lookups reduce their
 * input to a JVM class name and share findKotlinClassByName.
 */
package app.core

import java.io.InputStream

public class ClassLoaderClassFinder(public val classLoader: ClassLoader) : KotlinClassFinder {

    private val builtInsLoader = BuiltInsLoader()

    override fun findBuiltinsData(packageFqName: FqName): InputStream? {
        if (!packageFqName.startsWith(KotlinBuiltInsPackages.BUILT_INS_PACKAGE_NAME)) return null
        val file = BuiltInsFileNames.getBuiltInsFilePath(packageFqName)

        return builtInsLoader.loadResource(file)
    }

    override fun findKotlinClassOrContent(javaClass: JavaClass, jvmMetadataVersion: JvmMetadataVersion): KotlinClassFinder.ClassFindResult? {
        val classFqName = javaClass.fqName ?: return null
        return findKotlinClassByName(classFqName.asString() ?: return null)
    }

    override fun findKotlinClass(classId: ClassId, jvmMetadataVersion: JvmMetadataVersion): KotlinClassFinder.ClassFindResult? {
        val jvmClassName = classId.jvmName
        return findKotlinClassByName(jvmClassName)
    }

    /**
     * Returns null when the class loader cannot find the class or when
     * ReflectKotlinClass.Factory.create yields null; otherwise it wraps the result as
     * FoundKotlinClass.
     */
    private fun findKotlinClassByName(jvmClassName: String): KotlinClassFinder.ClassFindResult? {
        val clazz = classLoader.findClassOrNull(jvmClassName) ?: return null
        return ReflectKotlinClass.Factory.create(clazz)?.let { KotlinClassFinder.ClassFindResult.FoundKotlinClass(it) }
    }
}
