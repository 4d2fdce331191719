/*
 * Maps a Kotlin type to a JVM type through a `TypeFactory` by trying cases in order: primitive,
 * primitive array, then Kotlin class with a known class id. It returns null when none applies.
 * Primitive results are boxed when the type is nullable or boxing is otherwise required.
 */
package app.core

fun <T : Any> TypeSystemContext.mapJvmType(type: KotlinType, typeFactory: TypeFactory<T>, mode: TypeMappingMode): T? {
    val typeConstructor: TypeConstructorMarker = getTypeConstructor(type)
    if (!isClassTypeConstructor(typeConstructor)) {
        return null
    }
    val primitiveType: PrimitiveType? = getPrimitiveType(typeConstructor)
    if (primitiveType != null) {
        // For example, a nullable Int is passed through `boxType`, while a non-null Int that needs
        // no boxing stays primitive.
        return typeFactory.selectTypeOrPrimitive(typeFactory.createPrimitiveType(primitiveType), isNullableType(type) || TypeUtils.requiresBoxing(this, type))
    }
    val arrayElementType: PrimitiveType? = getPrimitiveArrayType(typeConstructor)
    if (arrayElementType != null) {
        // Prefixes the element's descriptor with "[" to form the JVM array descriptor.
        return typeFactory.createFromString("[" + DescriptorRenderer.forType(arrayElementType).descriptor())
    }
    if (isKotlinClass(typeConstructor)) {
        var containingDeclaration: DeclarationDescriptor? = getDeclaration(typeConstructor)
        val classId: ClassId? = if (containingDeclaration != null) PrimitiveTypeMapper.mapToClassId(containingDeclaration) else null
        if (classId != null) {
            if (!mode.preservesMutability()) {
                // classes that appear in the mapper's list are left unmapped in this mode
                if (PrimitiveTypeMapper.getMappings().any { it.javaClassId() == classId }) {
                    return null
                }
            }
            // Only reached for Kotlin classes with a resolvable class id; anything else falls
            // through to null.
            return typeFactory.createObjectType(JvmClassName.byClassId(classId).internalName)
        }
    }
    return null
}

/**
 * Returns the boxed form only when `boxed` is true, otherwise the given type unchanged.
 */
fun <T : Any> TypeFactory<T>.selectTypeOrPrimitive(possiblyPrimitiveType: T, boxed: Boolean): T {
    return if (boxed) boxType(possiblyPrimitiveType) else possiblyPrimitiveType
}
