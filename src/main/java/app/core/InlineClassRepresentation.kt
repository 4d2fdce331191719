/*
 * Holds one property name and its type, and exposes that pair as the only entry of getEntries.
 */
package app.core

class InlineClassRepresentation<Type : UnderlyingType>(
    val underlyingPropertyName: Name,
    val underlyingType: Type
) : TypeValue<Type>() {

    override fun getEntries() = listOf(underlyingPropertyName to underlyingType)

    override fun toString(): String =
        "InlineClassRepresentation(underlyingPropertyName=$underlyingPropertyName, underlyingType=$underlyingType)"
}
