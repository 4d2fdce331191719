package app.core

/**
 * Finds class data by class id among the classes listed in the given package metadata.
 */
internal class ClassDataSource(
    proto: ProtoBuf.Package,
    private val nameResolver: NameResolverImpl,
    private val metadataVersion: BinaryVersion,
    private val classSource: (ClassId) -> SourceElement
) : MemberScope {

    /**
     * Built once at construction; if two entries resolve to the same ClassId, the later one wins.
     */
    private val classesById = proto.class_List.associateBy { nameResolver.getClassId(it.fqName) }

    fun getClassIds(): Collection<ClassId> = classesById.keys

    /**
     * Returns null for ids not in this package, and builds a new ClassData on every call.
     */
    override fun findClass(classId: ClassId): ClassData? =
        classesById[classId]?.let {
            ClassData(nameResolver, it, metadataVersion, classSource(classId))
        }
}
