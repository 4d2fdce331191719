/*
 * Builds derived resolver contexts that share the parent's components while replacing either the
 * type-parameter resolver or the default-type-qualifier annotations. Class, package and method
 * children go through one private builder, and the other helpers copy the context with one part
 * replaced. Annotation lookups use lazy with no synchronization, so they run only on first access
 * and assume single-threaded use.
 */
package app.core

private fun createChildContext(
    context: LazyJavaResolverContext,
    containingDeclaration: DeclarationDescriptor,
    typeParameterOwner: TypeParameterOwner?,
    firstTypeParameterIndex: Int,
    annotationsScope: Lazy<ResolvedAnnotations?>,
): LazyJavaResolverContext {
    val internalDelegate = context.components
    // With an owner, a new lazy resolver covers its type parameters, numbered from
    // firstTypeParameterIndex; without one, the parent's resolver is reused.
    val typeParameterResolver = if (typeParameterOwner != null)
        {
            LazyTypeParameterResolver(
                context,
                containingDeclaration,
                typeParameterOwner,
                firstTypeParameterIndex
            )
        }
    else
        context.typeParameterResolver
    return LazyJavaResolverContext(
        internalDelegate,
        typeParameterResolver,
        annotationsScope
    )
}

public fun LazyJavaResolverContext.child(typeParameterResolver: TypeParameterResolver): LazyJavaResolverContext =
    LazyJavaResolverContext(
        components,
        typeParameterResolver,
        delegateForDefaultTypeQualifiers
    )

public fun LazyJavaResolverContext.childForClassOrPackage(
    containingDeclaration: ContainingDeclaration,
    typeParameterOwner: TypeParameterOwner? = null,
    firstTypeParameterIndex: Int = 0,
): LazyJavaResolverContext =
    createChildContext(
        context = this,
        containingDeclaration = containingDeclaration,
        typeParameterOwner = typeParameterOwner,
        firstTypeParameterIndex = firstTypeParameterIndex,
        annotationsScope = lazy(LazyThreadSafetyMode.NONE) {
            // Here this is the parent context, so its default qualifiers are combined with the
            // declaration's own annotations.
            this.resolveAnnotations(additionalAnnotations = containingDeclaration.annotations)
        }
    )

/**
 * Unlike class children, a method keeps the parent's annotation scope and only gets its own
 * type-parameter resolver.
 */
public fun LazyJavaResolverContext.childForMethod(
    containingDeclaration: DeclarationDescriptor,
    typeParameterOwner: TypeParameterOwner,
    firstTypeParameterIndex: Int = 0,
): LazyJavaResolverContext =
    createChildContext(
        context = this,
        containingDeclaration = containingDeclaration,
        typeParameterOwner = typeParameterOwner,
        firstTypeParameterIndex = firstTypeParameterIndex,
        annotationsScope = delegateForDefaultTypeQualifiers
    )

public fun LazyJavaResolverContext.resolveAnnotations(additionalAnnotations: AnnotationContainer): ResolvedAnnotations? =
    components.annotationResolver.resolveAnnotations(
        defaultTypeQualifiers,
        additionalAnnotations
    )

/**
 * An empty container returns the same context instead of allocating a new one.
 */
public fun LazyJavaResolverContext.addAnnotations(additionalAnnotations: AnnotationContainer): LazyJavaResolverContext =
    if (!additionalAnnotations.isEmpty())
        LazyJavaResolverContext(
            components,
            typeParameterResolver,
            lazy(LazyThreadSafetyMode.NONE) {
                this.resolveAnnotations(additionalAnnotations = additionalAnnotations)
            }
        )
    else
        this

/**
 * Replaces only the components; the resolver and annotation scope are carried over.
 */
fun LazyJavaResolverContext.withComponents(components: ResolverComponents): LazyJavaResolverContext {
    return LazyJavaResolverContext(
        components,
        this.typeParameterResolver,
        this.delegateForDefaultTypeQualifiers
    )
}
