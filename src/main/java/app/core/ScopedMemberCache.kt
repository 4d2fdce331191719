/*
 * Supplies a class's member scope for a given type refiner. The scope for the owner module's
 * refiner is built lazily once through the storage manager and reused. Other refiners reuse it
 * unless refinement is needed for both the module and the class's type constructor. In that case
 * the refiner builds its own scope through its refine call.
 */
package app.core

class ScopedMemberCache<T : MemberScope> private constructor(
    private val classDescriptor: ClassDescriptor,
    storageManager: CacheFactory,
    private val scopeFactory: (KotlinTypeRefiner) -> T,
    private val kotlinTypeRefinerForOwnerModule: KotlinTypeRefiner
) {

    /**
     * The scope is built on first access through the storage manager's lazy state, not at
     * construction.
     */
    private val scopeForOwnerModule: T by storageManager.createLazyState {
        scopeFactory(kotlinTypeRefinerForOwnerModule)
    }

    fun refineScope(kotlinTypeRefiner: KotlinTypeRefiner): T {
        // Without a needed refinement the cached owner-module scope is used
        if (!kotlinTypeRefiner.isRefinementNeeded(classDescriptor.containingModule())) {
            return scopeForOwnerModule
        }

        val typeConstructor = classDescriptor.typeConstructor
        if (!kotlinTypeRefiner.isRefinementNeededForTypeConstructor(typeConstructor)) {
            return scopeForOwnerModule
        }

        // The factory receives the caller's refiner, not the owner-module refiner.
        return kotlinTypeRefiner.refine(classDescriptor) { scopeFactory(kotlinTypeRefiner) }
    }

    companion object {
        /**
         * The factory takes the scope factory last so callers can pass it as a trailing lambda.
         */
        fun <T : MemberScope> create(
            classDescriptor: ClassDescriptor,
            storageManager: CacheFactory,
            kotlinTypeRefinerForOwnerModule: KotlinTypeRefiner,
            scopeFactory: (KotlinTypeRefiner) -> T
        ): ScopedMemberCache<T> {
            return ScopedMemberCache(classDescriptor, storageManager, scopeFactory, kotlinTypeRefinerForOwnerModule)
        }
    }
}
