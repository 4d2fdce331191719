/*
 * Delegates create to resolver, which must be assigned before create is called.
 */
package app.core

class JavaClassResolverHolder : ResultProvider {
    lateinit var resolver: ClassResolver

    override fun create(javaClass: JavaClass): ClassDescriptor? {
        return resolver.resolveClass(javaClass)
    }
}
