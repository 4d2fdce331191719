/*
 * Converts raw JVM values (boxed primitives, strings, null and primitive arrays) into ValueWrapper
 * constants. createConstantValue dispatches on the runtime type and sends primitive arrays,
 * flattened to lists, through createArrayValueFromList. That function converts each element back
 * through createConstantValue. It then builds an ArrayValue whose type is either resolved at once
 * from a module's built-ins or left to a lambda that takes a module.
 */
package app.core

object AnnotationValueFactory {

    fun createArrayValue(value: List<ValueWrapper<*>>, type: AbstractTypeDescriptor) : ArrayValue =
        TypedArrayValue(value, type)

    fun createArrayValueFromList(list: List<*>, module: ModuleDescriptorApi?, componentType: SimpleType): ArrayValue {
        // Each element of a primitive array is a boxed primitive, so it maps to a matching
        // wrapper; for example, an IntArray holding 1 and 2 becomes two IntTypeValue entries.
        // mapNotNull drops anything createConstantValue rejects.
        val constantValues = list.toList().mapNotNull(::createConstantValue)
        if (module != null) {
            val arrayType = module.builtIns.getPrimitiveArrayKotlinType(componentType)
            return TypedArrayValue(constantValues, arrayType)
        }
        // With no module the array type cannot be resolved here, so the lambda resolves it from
        // whichever module it is later given.
        return ArrayValue(constantValues) { module0 -> module0.builtIns.getPrimitiveArrayKotlinType(componentType)
        }
    }
    /**
     * Creates a [ValueWrapper] from [value]; returns null for unsupported types.
     * Arrays of primitives use [module] for their type when it is given.
     */
    fun createConstantValue(value: Any?, module: ModuleDescriptorApi? = null): ValueWrapper<*>? = when (value) {
        is Byte -> ByteConstantValue(value)
        is Short -> ShortConstantValue(value)
        is Int -> IntTypeValue(value)
        is Long -> LongConstantValue(value)
        is Char -> CharConstantValue(value)
        is Float -> FloatConstantValue(value)
        is Double -> DoubleConstantValue(value)
        is Boolean -> BooleanConstantValue(value)
        is String -> StringValue(value)
        is ByteArray -> this.createArrayValueFromList(value.toList(), module, SimpleType.BYTE)
        is ShortArray -> this.createArrayValueFromList(value.toList(), module, SimpleType.SHORT)
        is IntArray -> this.createArrayValueFromList(value.toList(), module, SimpleType.INT)
        is LongArray -> this.createArrayValueFromList(value.toList(), module, SimpleType.LONG)
        is CharArray -> this.createArrayValueFromList(value.toList(), module, SimpleType.CHAR)
        is FloatArray -> this.createArrayValueFromList(value.toList(), module, SimpleType.FLOAT)
        is DoubleArray -> this.createArrayValueFromList(value.toList(), module, SimpleType.DOUBLE)
        is BooleanArray -> this.createArrayValueFromList(value.toList(), module, SimpleType.BOOLEAN)
        // Null input still yields a wrapper, unlike unsupported types, which yield null.
        null -> NullConstantValue()
        else -> null
    }
}
