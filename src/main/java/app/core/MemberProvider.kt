/*
 * Contract for supplying class members during resolution. For a given context and class it lists
 * function, property and class names, and it appends matching descriptors to collections that the
 * caller supplies rather than returning them. The DEFAULT companion holds one shared empty member
 * scope.
 */
package app.core

interface MemberProvider {
    companion object DEFAULT {
        val emptyScope = EmptyMemberScope(emptyList())
    }

    fun addFunctions(context: ResolveContext, classDescriptor: ClassDescriptor, name: Name, result: MutableCollection<ContributedDescriptor>)

    fun getFunctionNames(context: ResolveContext, classDescriptor: ClassDescriptor): List<Name>

    fun addProperties(context: ResolveContext, classDescriptor: ClassDescriptor, name: Name, result: MutableCollection<ContributedDescriptor>)

    fun getPropertyNames(context: ResolveContext, classDescriptor: ClassDescriptor): List<Name>

    fun addDeclaredClasses(context: ResolveContext, classDescriptor: ClassDescriptor, result: MutableList<LifecycleScope>)

    fun addSecondaryConstructors(context: ResolveContext, classDescriptor: ClassDescriptor, name: Name, result: MutableList<ClassDescriptor>)

    fun getClassNames(context: ResolveContext, classDescriptor: ClassDescriptor): List<Name>
}
