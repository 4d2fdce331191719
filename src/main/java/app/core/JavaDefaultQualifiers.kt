/*
 * Holds a default nullability qualifier and where it applies; definitelyNotNull defaults from its
 * kind.
 */
package app.core

data class JavaDefaultQualifiers(
    val nullabilityQualifier: NullabilityQualifier,
    val qualifierApplicabilityTypes: Collection<QualifierApplicability>,
    val definitelyNotNull: Boolean = nullabilityQualifier.kind() == NullabilityKind.NOT_NULL
)
