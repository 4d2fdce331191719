/*
 * Declares the queries, conversions and constructors that a type-system implementation must
 * provide over opaque marker types such as TypeConstructor, TaskMarker, UnderlyingType and
 * TypeArgumentMarker. Callers use predicates such as isNothing, isError and isFlexible, walk
 * structure through arguments, parameters, supertypes and bounds, and build new types with
 * createType, createFlexible, intersectTypes and the nullability methods. The interface holds no
 * state, and every method receives its subject as a parameter.
 */
package app.core

interface TypeSystemContext : TypeSystemBase {
    fun isDenotable(type: TypeConstructor): Boolean

    fun getArguments(type: ContextMarker): List<TaskMarker>

    fun isNothing(type: UnderlyingType): Boolean

    fun parametersCount(type: TypeConstructor): Int

    fun isInlineClassDescriptor(descriptor: ClassLikeMarker): Boolean

    fun getConstraintOrigin(marker: ClassLikeMarker): ConstraintOrigin

    fun lowerBoundIfFlexible(type: TaskMarker): UnderlyingType

    fun getTypeArgumentListOf(marker: ContextMarker): TypeArgumentListMarker

    fun isStubType(type: TaskMarker): Boolean

    /**
     * The result is nullable, so callers must handle null. getPrimitiveTypeOf maps the other way,
     * from a PracticeMarker to an UnderlyingType.
     */
    fun getPrimitiveType(marker: UnderlyingType): PracticeMarker?

    fun getNavigationCallback(marker: TaskMarker): SimpleNavigationCallback?

    fun withNullability(marker: TaskMarker, value: Boolean): TaskMarker

    fun isNullableType(marker: UnderlyingType): Boolean

    /**
     * Returns a non-null argument for the given index. getTypeArgumentAt takes an UnderlyingType
     * instead and may return null, so its callers must check the result.
     */
    fun getArgument(marker: TaskMarker, index: Int): TypeArgumentMarker

    fun getArgumentOf(marker: TypeParameterMarker, index: Int): TypeArgumentMarker

    fun typeConstructor(marker: TaskMarker): TypeConstructor

    fun intersectTypes(markers: List<TaskMarker>): TaskMarker

    fun argumentsCount(type: TaskMarker): Int

    fun isStarProjection(type: TypeArgumentMarker): Boolean

    fun getTypeParameterClassifier(type: UnderlyingType): TypeParameterMarker

    fun getFlags(type: ClassLikeMarker): TypeSystemFlags

    fun getWithoutFlags(type: UnderlyingType): UnderlyingType

    fun isIntersection(type: TypeConstructor): Boolean

    fun isCapturedType(type: UnderlyingType): Boolean

    fun typeParametersCount(type: TypeParameterMarker): Int

    /**
     * The constructor parameter is nullable, so implementations must accept null and still return
     * a Boolean.
     */
    fun isEqualTypeConstructor(marker: ContextMarker, type: TypeConstructor?): Boolean

    fun isProjectionNotNull(type: TypeConstructor): Boolean

    fun isTypeVariable(type: TaskMarker): Boolean

    fun getTypeConstructor(type: UnderlyingType): TypeConstructor

    fun isError(type: TaskMarker): Boolean

    fun createType(descriptor: SimpleNavigationCallback): UnderlyingType

    /**
     * The result may be null, so callers must not assume that every constructor has a
     * ContextMarker.
     */
    fun getContextMarker(marker: TypeConstructor): ContextMarker?

    fun asUnderlying(marker: TaskMarker): UnderlyingType?

    fun isAbstract(marker: TypeConstructor): Boolean

    fun isCapturedStub(type: UnderlyingType): Boolean

    fun isSingleClassifierType(marker: TaskMarker): Boolean

    /**
     * Counterpart of withNullability for UnderlyingType rather than TaskMarker, with the Boolean
     * supplying the nullability.
     */
    fun withNullabilityOf(marker: UnderlyingType, type: Boolean): UnderlyingType

    fun isInterface(marker: TypeConstructor): Boolean

    fun createFlexible(descriptor: SimpleNavigationCallback): UnderlyingType

    fun getTypeParameterArguments(type: TypeSystemFlags): TypeArgumentMarker

    fun getClassifier(type: UnderlyingType): ClassLikeMarker?

    fun getAnnotations(descriptor: SimpleNavigationCallback): Extensible?

    fun getTypeArgumentAt(marker: UnderlyingType, index: Int): TypeArgumentMarker?

    fun getDefaultType(descriptor: SimpleNavigationCallback): DefaultTypeMarker?

    fun isNothingConstructor(marker: TypeConstructor): Boolean

    fun isCapturedTypeMarker(type: TaskMarker): Boolean

    fun isTypeVariableType(marker: UnderlyingType): Boolean

    fun isFunctionTypeConstructor(marker: ClassLikeMarker): Boolean

    fun isPrimitive(marker: TypeConstructor): Boolean

    fun isDynamic(type: TaskMarker): Boolean

    /**
     * Returns a List of TypeArgumentMarker, whereas getSupertypesOfConstructor returns a
     * Collection of TaskMarker for a constructor.
     */
    fun getSupertypes(marker: TaskMarker): List<TypeArgumentMarker>

    fun getDefaultTypeOf(marker: ClassLikeMarker): TaskMarker?

    fun isInlineClassType(descriptor: TaskMarker): Boolean

    fun withoutAbbreviation(descriptor: TaskMarker): TaskMarker

    fun getArgumentSafe(marker: TaskMarker): TypeArgumentMarker

    fun isStarProjectionType(marker: TaskMarker): Boolean

    fun getParameter(marker: TypeConstructor, index: Int): ContextMarker

    fun getSupertypesOfConstructor(marker: TypeConstructor): Collection<TaskMarker>

    fun getPrimitiveTypeOf(marker: PracticeMarker): UnderlyingType

    fun getUnsubstituted(marker: TaskMarker): UnderlyingType

    fun isFlexible(type: UnderlyingType): Boolean

    fun getSubstitution(marker: CapturedTypeMarker): ContextMarker?

    fun getPossibleTypes(type: UnderlyingType): Collection<TaskMarker>

    /**
     * The list is nullable, so callers need to handle null separately from an empty list.
     */
    fun getUpperBounds(type: UnderlyingType, marker: TypeConstructor): List<UnderlyingType>?

    fun areEqualConstructors(left: TypeConstructor, right: TypeConstructor): Boolean

    fun isCapturedProjection(marker: TaskMarker): Boolean

    fun hasRecursiveBounds(marker: UnderlyingType): Boolean

    fun getTypeOfArgument(marker: TypeArgumentMarker): TaskMarker

    fun isNullableTypeVariable(marker: TaskMarker): Boolean

    /**
     * The result is nullable, so applying a constraint can yield no type and callers must check.
     */
    fun withConstraint(marker: UnderlyingType, constraint: ConstraintOrigin): UnderlyingType?

    fun createStateResult(marker: UnderlyingType): TypeCheckerState.Result

    fun getTypeArgumentList(type: TypeArgumentMarker): TypeArgumentListMarker

    /**
     * Returns a List of ContextMarker, while getParameter fetches a single one by index.
     */
    fun getParameters(marker: TypeConstructor): List<ContextMarker>
}
