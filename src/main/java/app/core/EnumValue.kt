/*
 * Wraps an enum constant and reports its enum class and constant name.
 */
package app.core

class EnumValue(name: Name?, val value: Enum<*>) : ConstantValue<Nothing?>(name, null), EnumInfo {

    override fun getEnumType(): ClassId =
        value::class.java.let {
            // A constant with a body is a subclass, so its enum is the enclosing class.
            if (it.isEnum) it else it.enclosingClass
        }.toClassId()

    override fun getEnumName(): Name = Name.identifier(value.name)
}
