/*
 * Abstract visibility whose comparison, exposure check and text all forward to its delegate.
 * Subclasses supply the delegate, a name, the visibility test and normalization.
 */
package app.core

abstract class Visibility {
    fun compareTo(visibility: Visibility): Int? = delegate.compareTo(visibility.delegate)

    fun isExposed(): Boolean = delegate.isExposed()

    final override fun toString(): String = delegate.toString()

    abstract val delegate: VisibilityDelegate

    abstract val name: String

    abstract fun isVisible(
        receiver: ReceiverInfo?,
        whatDeclaration: MemberInfo,
        from: DeclarationInfo,
        strict: Boolean
    ): Boolean

    abstract fun normalize(): Visibility
}
