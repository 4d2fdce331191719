/*
 * Decides whether one declaration descriptor is accepted from another; AcceptAll accepts every
 * pair.
 */
package app.core

internal interface Matcher2 {

    fun accepts(what: DeclarationDescriptor, from: DeclarationDescriptor): Boolean

    object AcceptAll : Matcher2 {
        override fun accepts(what: DeclarationDescriptor, from: DeclarationDescriptor) = true
    }
}
