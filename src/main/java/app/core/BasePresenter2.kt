package app.core

/** The same base as [BasePresenter], under the name its other subclasses use. */
typealias BasePresenter2<V> = BasePresenter<V>
