/*
 * Keeps Kotlin reflection objects in caches keyed by Java class, each made with
 * ClassValueSupport.createClassValueCache.
 */
package app.core

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KTypeProjection

internal object ReflectionCaches {
    private val kClassCache: ClassKeyedProvider<KClassImpl<*>> = ClassValueSupport.createClassValueCache { jClass ->
        KClassImpl(jClass)
    }

    private val kPackageCache: ClassKeyedProvider<PackageContainer> = ClassValueSupport.createClassValueCache { jClass ->
        PackageContainer(jClass)
    }

    /**
     * Both type caches build on getOrCreateKotlinClass, so they depend on kClassCache. Their
     * createType calls differ only in the boolean argument, which is false here and true in
     * nullableTypeCache.
     */
    internal val notNullTypeCache: ClassKeyedProvider<ReflectedType> = ClassValueSupport.createClassValueCache { jClass ->
        ClassifierTypes.createType(ReflectionCaches.getOrCreateKotlinClass(jClass), listOf(), false, emptyList())
    }

    internal val nullableTypeCache: ClassKeyedProvider<ReflectedType> = ClassValueSupport.createClassValueCache { jClass ->
        ClassifierTypes.createType(ReflectionCaches.getOrCreateKotlinClass(jClass), listOf(), true, emptyList())
    }
    /**
     * For each class, this holds a concurrent map keyed by a projection list and a flag, and this
     * object creates only the empty map.
     */
    internal val constructorCache: ClassKeyedProvider<ConcurrentHashMap<Pair<List<KTypeProjection>, Boolean>, ReflectedType>> =
        ClassValueSupport.createClassValueCache { ConcurrentHashMap() }

    fun <T : Any> getOrCreateKotlinClass(jClass: Class<T>): KClassImpl<T> {
        // The cast is unchecked because kClassCache stores KClassImpl<*>, while the entry for
        // jClass was built from that same jClass.
        @Suppress("UNCHECKED_CAST")
        return kClassCache.get(jClass) as KClassImpl<T>
    }

    fun <T : Any> getOrCreateKotlinPackage(jClass: Class<T>): DeclarationContainer {
        return kPackageCache.get(jClass)
    }
}
