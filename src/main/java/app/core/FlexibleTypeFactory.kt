package app.core

object FlexibleTypeFactory : FlexibleTypeCreator {
    override fun createFlexibleType(
        proto: ProtoType,
        flexibleId: String,
        lowerBound: KotlinType,
        upperBound: KotlinType
    ): KotlinTypeBase {
        // Any id other than the platform type becomes an error type that carries the id and both
        // bounds as text.
        if (flexibleId != "kotlin.jvm.PlatformType") {
            return ErrorUtils.createErrorType(ErrorTypes.ERROR_FLEXIBLE_TYPE, flexibleId, lowerBound.toString(), upperBound.toString())
        }
        // Proto data that carries the flexible extension, like all other data, goes through the
        // factory.
        return KotlinTypeFactory.flexibleType(lowerBound, upperBound)
    }
}
