/*
 * Holds an ordered list of name-to-type pairs plus a map built from it, and rejects duplicate
 * names at construction.
 */
package app.core

class MultiFieldValueRepresentation<Type : UnderlyingType>(
    underlyingPropertyNamesToTypes: List<Pair<Name, Type>>
) : TypeValue<Type>() {
    override val entries: List<Pair<Name, Type>> = underlyingPropertyNamesToTypes

    private val propertyTypesByName = entries.toMap()
        .also {
            // toMap keeps only the last pair for a repeated name, so [(a, X), (a, Y)] gives a map
            // of size 1 against 2 entries and throws.
            if (it.size != entries.size) {
                throw IllegalArgumentException("Some properties have the same names")
            }
        }

    override fun toString(): String =
        "MultiFieldValueClassRepresentation(underlyingPropertyNamesToTypes=$entries)"
}
