/*
 * Exposes a fixed, read-only set holding two annotation names.
 */
package app.core

object TypeInferenceAnnotations {
    /**
     * The getter reads the field on each access, so declaring that field below it causes no
     * initialization-order problem.
     */
    val annotations: Set<FqName>
        get() = typeQualifierAnnotations

    private val typeQualifierAnnotations = setOf(FqName("kotlin.internal.NoInfer"), FqName("kotlin.internal.Exact"))
}
