/*
 * Builds a TypeScope for this mode, turning an optional required supertype into a one-element set
 * or null.
 */
package app.core

fun SupertypeMode.createTypeScope(
    hasComparisonCheck: Boolean = false,
    hasSubtypingPass: Boolean = false,
    requiredSupertype: TypeBound? = null,
): TypeScope = TypeScope(
    this,
    hasSubtypingPass = hasSubtypingPass,
    hasComparisonCheck = hasComparisonCheck,
    requiredSupertypes = requiredSupertype?.let { setOf(it) },
)
