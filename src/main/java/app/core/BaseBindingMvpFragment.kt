package app.core

/** The same base as [MvpFragment], under the name its other subclasses use. */
typealias BaseBindingMvpFragment<VB, V, P> = MvpFragment<VB, V, P>
