/*
 * Pairs before and after validation modes with a version; DEFAULT is STRICT both ways from
 * AppVersion(1, 0).
 */
package app.core

data class JavaNullabilityAnnotationsStatus(
    val reportLevelBefore: ValidationMode,
    val sinceVersion: AppVersion? = AppVersion(1, 0),
    val reportLevelAfter: ValidationMode = reportLevelBefore
) {
    companion object {
        val DEFAULT = JavaNullabilityAnnotationsStatus(ValidationMode.STRICT)
    }
}
