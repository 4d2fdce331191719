/*
 * Looks up serialized class data by collecting every package fragment the provider holds for the
 * class's package and asking each deserialized fragment's own finder in turn; fragments of any
 * other kind are skipped.
 */
package app.core

import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentProvider
import kotlin.reflect.jvm.internal.impl.descriptors.packageFragments
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ClassData
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ClassDataFinder
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.DeserializedPackageFragment

class DelegatingClassResolver(
    val packageProvider: PackageFragmentProvider
) : ClassDataFinder {

    override fun findClassData(classId: ClassId): ClassData? {
        val packageFqName = classId.packageFqName
        val packages = packageProvider.packageFragments(packageFqName)
        packages.forEach { packageFragment ->
            if (packageFragment is DeserializedPackageFragment) {
                val resolvedClass = packageFragment.classDataFinder.findClassData(classId)
                // Returns the first match, so when several fragments know the class, the
                // provider's fragment order decides which data wins.
                if (resolvedClass != null) return resolvedClass
            }
        }
        // Reached when the package has no fragments or none of them knows the class.
        return null
    }
}
