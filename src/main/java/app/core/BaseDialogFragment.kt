package app.core

/** The same base as [BaseMvpDialog], under the name its other subclasses use. */
typealias BaseDialogFragment<V, P> = BaseMvpDialog<V, P>
