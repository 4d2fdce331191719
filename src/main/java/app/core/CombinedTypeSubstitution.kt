/*
 * Chains two type substitutions into one, with first applied and then second. A lookup takes
 * first's projection and falls back to second's. Annotation filtering and whole-type substitution
 * feed first's result into second. The constructor is private, so instances come only from
 * combine, which never pairs an empty part.
 */
package app.core

class CombinedTypeSubstitution private constructor(private val first: TypeSubstitution, private val second: TypeSubstitution) : TypeSubstitution() {
    override fun isEmpty(): Boolean {
        return first.isEmpty() && second.isEmpty()
    }

    /**
     * The result counts as annotated if either part is.
     */
    override fun isAnnotated(): Boolean {
        return first.isAnnotated() || second.isAnnotated()
    }

    override fun filterAnnotations(annotations: AnnotationContainer): AnnotationContainer {
        return second.filterAnnotations(first.filterAnnotations(annotations))
    }

    override fun get(key: AbstractTypeDescriptor): TypeProjection? {
        return first.get(key) ?: second.get(key)
    }

    /**
     * The result is false whatever the two parts report.
     */
    override fun approximateCapturedTypes(): Boolean {
        return false
    }

    override fun substitute(topLevelType: AbstractTypeDescriptor, position: TypePosition): AbstractTypeDescriptor {
        return second.substitute(first.substitute(topLevelType, position), position)
    }

    companion object {
        @JvmStatic
        fun combine(first: TypeSubstitution, second: TypeSubstitution): TypeSubstitution {
            // An empty part is dropped and the other returned alone. If
            // both are empty, second is returned.
            if (first.isEmpty()) {
                return second
            }
            return if (second.isEmpty()) {
                first
            } else {
                CombinedTypeSubstitution(first, second)
            }
        }
    }
}
