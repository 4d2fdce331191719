/*
 * Holds how a type is used, an optional qualifier set and an optional default type as public
 * fields. Every open method here, hashCode included, throws NullPointerException unless a subclass
 * overrides it.
 */
package app.core

open class TypeUsageInfo(
    @JvmField val howThisTypeIsUsed: SupertypeMode,
    @JvmField val qualifiers: Set<TypeBound>?,
    @JvmField val defaultType: KotlinType?
) {
    open fun getDefaultType(): KotlinType? = throw NullPointerException()

    open fun getHowThisTypeIsUsed(): SupertypeMode = throw NullPointerException()

    open fun getQualifiers(): Set<TypeBound>? = throw NullPointerException()

    open fun withQualifier(qualifier: TypeBound): TypeUsageInfo = throw NullPointerException()

    override fun hashCode(): Int = throw NullPointerException()
}
