/*
 * Contract for accepting descriptors by name and resolving class descriptors.
 */
package app.core

interface RuleSource {

    fun accepts(fqName: FqName, descriptor: Descriptor): Boolean

    fun resolve(classId: ClassId): ClassDescriptor?

    fun listFor(fqName: FqName): Collection<ClassDescriptor>
}
