/*
 * Declares callbacks for type alias events: the alias itself, an annotation, an alias argument
 * substitution and a type parameter substitution. The nested object implements every callback with
 * an empty body. It lets callers pass a visitor when they need no notifications.
 */
package app.core

interface TypeAliasVisitor {

    fun onTypeAlias(typeAlias: TypeAliasDescriptor)
    fun onAnnotation(annotation: DataProvider)
    /**
     * The type parameter is nullable here, unlike in onTypeParameterSubstituted, so
     * implementations must handle its absence.
     */
    fun onTypeAliasArgumentSubstituted(typeAlias: TypeAliasDescriptor, typeParameter: TypeBound?, substitutedArgument: AbstractTypeDescriptor)
    fun onTypeParameterSubstituted(substitutor: TypeSubstitutor, unsubstitutedArgument: AbstractTypeDescriptor, argument: AbstractTypeDescriptor, typeParameter: TypeBound)

    /**
     * Each override has an empty body, so passing this object drops all four kinds of event.
     */
    object NoOpTypeAliasVisitor : TypeAliasVisitor {
        override fun onTypeAlias(typeAlias: TypeAliasDescriptor) {
        }
        override fun onAnnotation(annotation: DataProvider) {
        }
        override fun onTypeAliasArgumentSubstituted(
            typeAlias: TypeAliasDescriptor,
            typeParameter: TypeBound?,
            substitutedArgument: AbstractTypeDescriptor
        ) {
        }
        override fun onTypeParameterSubstituted(
            substitutor: TypeSubstitutor,
            unsubstitutedArgument: AbstractTypeDescriptor,
            argument: AbstractTypeDescriptor,
            typeParameter: TypeBound
        ) {
        }
    }
}
