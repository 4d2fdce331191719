/*
 * Builds a TypeCheckerState with type variables always allowed. Stub types default to equal to
 * anything, and the type system, preparer and refiner default to their shared default instances.
 */
package app.core

fun createTypeCheckerState(
    errorTypesEqualToAnything: Boolean,
    stubTypesEqualToAnything: Boolean = true,
    typeSystemContext: TypeSystemContext = DefaultTypeSystem.instance,
    kotlinTypePreparator: TypePreparer = TypePreparer.Default.Instance,
    kotlinTypeRefiner: KotlinTypeRefiner = KotlinTypeRefiner.Default.instance,
): TypeCheckerState =
    TypeCheckerState(
        errorTypesEqualToAnything,
        stubTypesEqualToAnything,
        allowedTypeVariable = true,
        typeSystemContext,
        kotlinTypePreparator,
        kotlinTypeRefiner
    )
