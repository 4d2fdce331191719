package app.core

import app.core.lp0
import app.core.mp0
import app.core.s25

/**
 * c() and f() both read through b(), so overriding b() changes what they return.
 */
abstract class DelegatingDescriptor(val delegate: s25) : mp0() {
    override fun b(): s25 {
        return delegate
    }

    // Display name comes from the delegate
    override fun c(): String {
        return b().b()
    }

    // Converts the delegate's normalized form back into this visibility type
    override fun f(): mp0 {
        return lp0.j(b().d())
    }
}
