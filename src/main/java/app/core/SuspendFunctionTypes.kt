/*
 * Rewrites a suspend function type as an ordinary function type in continuation-passing form. The
 * receiver, context receivers, annotations and value parameters are kept, and a Continuation of
 * the original return type is appended as the last parameter. The new return type is nullable Any,
 * and the nullability of the input type is carried over. For example, suspend (Int) -> String
 * becomes (Int, Continuation<String>) -> Any?. The Continuation type comes from a descriptor built
 * once at file initialization.
 */
package app.core

fun toFunctionType(suspendFunType: AbstractTypeDescriptor): SimpleType {
    // This precondition is checked only when JVM assertions are enabled.
    assert(suspendFunType.isSuspendFunctionTypeOrSubtype)
    val builtIns = suspendFunType.builtIns
    val annotations: Annotations = suspendFunType.annotations
    val receiverType = FunctionTypesHelper.getReceiverTypeFromFunctionType(suspendFunType)
    val contextReceiverTypes = FunctionTypesHelper.getContextReceiverTypesFromFunctionType(suspendFunType)
    val parameterTypes = FunctionTypesHelper.getValueParameterTypesFromFunctionType(suspendFunType).map {
        it.type
    }

    // the continuation of the suspend function's return type becomes the last parameter
    val continuationType = FunctionTypeHelper.simpleType(
        AttributeSet2.Empty,
        FAKE_CONTINUATION_CLASS_DESCRIPTOR.typeConstructor,
        listOf(
            ModuleDescriptorHelper.asTypeProjection(
                FunctionTypesHelper.getReturnTypeFromFunctionType(suspendFunType)
            )
        ), /* nullable = */ false
    )
    val fixedParameters = parameterTypes + continuationType
    // A suspending call may return either its result or the suspension marker, so the plain form
    // can only promise a nullable Any.
    val returnType = suspendFunType.builtIns.nullableAnyType
    return FunctionTypesHelper.createFunctionType(
        builtIns,
        annotations,
        receiverType,
        contextReceiverTypes,
        fixedParameters,
        /* parameterNames = */ null,
        returnType
    ).makeNullableAsSpecified(suspendFunType.isMarkedNullable)
}

/**
 * Builds an abstract, public interface descriptor named after Continuation in the coroutines
 * package of the error module, with one type parameter T declared with in variance, matching
 * Continuation<in T>.
 */
val FAKE_CONTINUATION_CLASS_DESCRIPTOR = run {
    val c = FakeContinuationClass(
        EmptyPackageFragmentDescriptor(
            BuiltInsProvider.errorModule,
            KotlinBuiltInsPackages.COROUTINES_PACKAGE_FQ_NAME
        ),
        ClassKind.INTERFACE,
        /* isInner = */ false,
        /* isExternal = */ false,
        KotlinBuiltInsPackages.CONTINUATION_INTERFACE_FQ_NAME.shortName(),
        SourceElement.NO_SOURCE,
        LockBasedStorageManager.NO_LOCKS
    )
    c.setModality(Modality.ABSTRACT)
    c.setVisibility(DescriptorVisibilities.PUBLIC)
    c.setTypeParameterDescriptors(
        listOf(
            TypeParameterDescriptorImpl.createWithDefaultBound(
                c,
                Annotations.EMPTY, /* isReified = */
                false, Variance.IN_VARIANCE,
                Name.identifier("T"), /* index = */
                0,
                LockBasedStorageManager.NO_LOCKS
            )
        )
    )
    // Created after the modality, visibility and type parameter are set, so that the type
    // constructor used for continuationType carries the single type parameter.
    c.createTypeConstructor()
    c
}
