package app.core

/** The same base as [MvpFragment], under the name its other subclasses use. */
typealias BaseMvpFragment<VB, V, P> = MvpFragment<VB, V, P>
