/*
 * Lets class declarations offer member scopes refined by a TypeRefiner. The companion extension
 * functions choose the refined scope for refinable declarations and fall back to the ordinary
 * ClassDeclaration scope for any other.
 */
package app.core

abstract class RefinableClassDeclaration : ClassDeclaration {

    abstract fun getRefinedMemberScope(
        typeSubstitution: TypeSubstitutionRules,
        kotlinTypeRefiner: TypeRefiner
    ): DeclarationScope

    abstract fun getRefinedUnsubstitutedMemberScope(kotlinTypeRefiner: TypeRefiner): DeclarationScope

    companion object {
        // Uses the refined scope when the declaration supports it, otherwise the plain one
        fun ClassDeclaration.resolveMemberScope(
            typeSubstitution: TypeSubstitutionRules,
            kotlinTypeRefiner: TypeRefiner
        ): DeclarationScope {
            // The safe cast yields null for a non-refinable declaration, so the elvis takes
            // getMemberScope; a refinable one returns a non-null scope and never reaches the
            // fallback.
            return (this as? RefinableClassDeclaration)?.getRefinedMemberScope(typeSubstitution, kotlinTypeRefiner)
                ?: this.getMemberScope(typeSubstitution)
        }

        fun ClassDeclaration.resolveUnsubstitutedMemberScope(
            kotlinTypeRefiner: TypeRefiner
        ): DeclarationScope {
            // The same cast-then-fallback pattern, but without substitution, falling back to
            // unsubstitutedMemberScope.
            return (this as? RefinableClassDeclaration)?.getRefinedUnsubstitutedMemberScope(kotlinTypeRefiner)
                ?: this.unsubstitutedMemberScope
        }
    }
}
