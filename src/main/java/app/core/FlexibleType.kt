/*
 * Holds a lower and an upper d14 bound, and forwards `T0`, `V0`, `U0`, `W0` and `r` to a delegate
 * that each subclass picks. Subclasses also supply `renderType`. `toString` goes through
 * `zo0.j_3.w` instead of either bound.
 */
package app.core

import app.core.bj2
import app.core.bp4
import app.core.cp0
import app.core.d14
import app.core.d81
import app.core.ht4
import app.core.ro4
import app.core.xp4
import app.core.zo0

abstract class FlexibleType(
    private val lowerBound: d14,
    private val upperBound: d14
) : ht4(null), d81 {
    override fun T0(): List<xp4> = delegate.T0()
    override fun V0(): bp4 = delegate.V0()
    val lowerBoundType: d14
        get() = lowerBound
    override fun U0(): ro4 = delegate.U0()
    override fun W0(): Boolean = delegate.W0()

    /**
     * Every forwarded member reads this on each call, so the subclass decides which d14 answers
     * for the whole type.
     */
    abstract val delegate: d14
    override fun r(): bj2 {
        return delegate.r()
    }

    abstract fun renderType(renderer: zo0, options: cp0): String
    override fun toString(): String = zo0.j_3.w(this)
    val upperBoundType: d14
        get() = upperBound
}
