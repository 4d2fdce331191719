/*
 * Class descriptor for a protected static block, described as protected, whose opposite is
 * Protected.
 */
package app.core

object ProtectedStaticModifier : ClassDescriptor("protected_static", block = true) {
    override fun describe() = "protected/*protected static*/"
    override fun getOpposite(): ClassDescriptor {
        return ClassDescriptors.Protected
    }
}
