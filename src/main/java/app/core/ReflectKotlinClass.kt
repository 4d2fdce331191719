/*
 * Presents a loaded Java Class as a BinaryClass. Annotations and members are read from the Class
 * through ClassStructureReader, so the byte array arguments go unused. create reads the class
 * annotations once to build the header and returns null when no header results. Equality and
 * hashing depend only on the wrapped Class.
 */
package app.core

class ReflectKotlinClass private constructor(
    val klass: Class<*>,
    private val classHeader: ClassHeader,
) : BinaryClass {
    companion object {
        fun create(klass: Class<*>): ReflectKotlinClass? {
            val v = HeaderAnnotationVisitor()
            ClassStructureReader.readClassAnnotations(klass, v)
            return (v.createHeader() ?: return null).let { ReflectKotlinClass(klass, it) }
        }
    }

    override fun getClassId(): ClassIdentifier = klass.classId
    /**
     * Turns the binary name into a path, so a.b.C becomes a/b/C.class; a nested class keeps its $
     * separator.
     */
    override fun getClassFileName(): String = klass.name.replace('.', '/') + ".class"
    override fun getClassHeaderData() = classHeader
    override fun loadClassAnnotations(visitor: BinaryClass.AnnotationVisitor, bs: ByteArray?) =
        ClassStructureReader.readClassAnnotations(klass, visitor)

    override fun loadMemberAnnotations(visitor: BinaryClass.MemberVisitor, bs: ByteArray?) =
        ClassStructureReader.readMembers(klass, visitor)

    override fun equals(other: Any?): Boolean =
        (other is ReflectKotlinClass && klass == other.klass)

    override fun hashCode(): Int = klass.hashCode()

    override fun toString(): String = "${ReflectKotlinClass::class.java.name}: $klass"
}
