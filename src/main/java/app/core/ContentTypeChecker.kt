/*
 * Reports the result of a strict type-equality check given lowerBoundOrSelf of the type.
 */
package app.core

object ContentTypeChecker {
    fun isSupported(type: SimpleKotlinType) = AbstractStrictEqualityTypeChecker.strictEqualTypes(
        DefaultTypeSystem.instance.createCheckerState(false, true),
        lowerBoundOrSelf(type),
        UnwrappedType.Policy.LowerBoundIfFlexible
    )
}
