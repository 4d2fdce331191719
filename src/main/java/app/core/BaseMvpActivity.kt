package app.core

/** The same base as [MvpActivity], under the name its other subclasses use. */
typealias BaseMvpActivity<V, P> = MvpActivity<V, P>
