/*
 * Offers static helpers that first test a descriptor's name against the sets from z34.a, returning
 * null when it is not a member. After that test, each passes the descriptor, false and a predicate
 * built on isSpecialSignatureName to kp0.f.
 */
package app.core

import app.core.co2
import app.core.ik2
import app.core.iy
import app.core.kp0
import app.core.we1
import app.core.z34

object SpecialBuiltinsFilter : z34() {

    @JvmStatic
    fun getBuiltinSpecialDescriptor(functionDescriptor: we1): we1? {
        if (!functionDescriptor.name.isSpecialName()) return null
        return kp0
            .f(
                functionDescriptor,
                false
            ) { descriptor -> descriptor.isSpecialSignatureName() } as we1?
    }

    @JvmStatic
    fun iy.getSpecialSignatureInfo(): z34.b? =
        takeIf { it.name in z34.a.d() }
            ?.let {
                // A null at any step of the ik2.d then z34.a.l chain gives null.
                kp0.f(
                    it,
                    false
                ) { descriptor -> descriptor is we1 && descriptor.isSpecialSignatureName() }
                    ?.let(ik2::d)
                    ?.let(z34.a::l)
            }

    private fun iy.isSpecialSignatureName(): Boolean =
        ik2.d(this) in z34.a.e()

    fun co2.isSpecialName(): Boolean = this in z34.a.d()
}
