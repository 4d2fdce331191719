/*
 * Adapts a reflected parameter to ValueParameter, keeping its type, raw annotations, optional name
 * and vararg flag.
 */
package app.core

class ReflectParameter constructor(
    override val type: JavaType,
    private val reflectAnnotations: Array<Annotation>,
    private val reflectName: String?,
    override val isVararg: Boolean
) : RItem(), ValueParameter{

    /**
     * Rewrapped from the raw array on every access.
     */
    override val annotations: List<JavaAnnotation>
        get() = wrapAnnotations(reflectAnnotations)

    override fun findAnnotation(fqName: FqName): JavaAnnotation? =
            findAnnotation(reflectAnnotations, fqName)

    override val isSynthetic: Boolean
        get() = false

    /**
     * Null when no name was recorded, else an identifier.
     */
    override val name: Name?
        get() = reflectName?.let { Name.identifier(it) }

    override fun toString() = "${ReflectParameter::class.java.name}: ${if (isVararg) "vararg " else ""}$name: $type"
}
