/*
 * A sealed family of value representations pairing underlying property names with types.
 * mapUnderlyingType rebuilds either subclass with each type transformed, keeping names and order.
 */
package app.core

sealed class TypeValue<Type : UnderlyingType> {

    fun <Other : UnderlyingType> mapUnderlyingType(transform: (Type) -> Other): TypeValue<Other> =
        when (this) {
            is BackingFieldValueRepresentation -> BackingFieldValueRepresentation(name, transform(underlyingType))
            is MultiFieldValueRepresentation -> MultiFieldValueRepresentation(
                underlyingPropertyNamesToTypes.map { (name, type) -> name to transform(type) }
            )
        }

    abstract val underlyingPropertyNamesToTypes: List<Pair<Name, Type>>
}
