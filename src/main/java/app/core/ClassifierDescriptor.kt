/*
 * Describes a classifier with its subclasses, its container name and a name-filtered lookup of
 * contributed Java classes.
 */
package app.core

interface ClassifierDescriptor : AnnotatedDeclaration, Annotated {
    val subclasses: Collection<ClassifierDescriptor>

    override val container: FqName

    fun getContributedDescriptors(nameFilter: (Name) -> Boolean): Collection<JavaClass>
}
