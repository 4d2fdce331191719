/*
 * Stands in for a package: it has no subclasses, annotations or contributed descriptors, and its
 * identity is its qualified name.
 */
package app.core

/**
 * Empty package stub: it has no subclasses, annotations or contributed descriptors.
 */
class PackageFragmentStub(val fqName: FqName) : BaseItem(), ClassifierDescriptor {
    /**
     * Container is the fqName itself, and equals and hashCode both use it, so two stubs for the
     * same name are equal and hash alike.
     */
    override val container: FqName
        get() = fqName

    override fun getSubclasses(): Collection<ClassifierDescriptor> {
        return listOf()
    }

    override fun equals(other: Any?): Boolean {
        return other is PackageFragmentStub && this.container == other.container
    }

    override fun findAnnotation(fqName: FqName): AnnotationDescriptor? {
        return null
    }

    override fun hashCode(): Int {
        return container.hashCode()
    }

    /**
     * Never repeatable.
     */
    override fun isRepeatable(): Boolean {
        return false
    }

    /**
     * Prints the class's JVM name followed by the container name.
     */
    override fun toString(): String {
        return "${PackageFragmentStub::class.java.name}: $container"
    }

    override val annotations: List<AnnotationDescriptor>
        get() = listOf()

    /**
     * Returns an empty list for any filter.
     */
    override fun getContributedDescriptors(nameFilter: (Name) -> Boolean): Collection<JavaClass> {
        return listOf()
    }

}
