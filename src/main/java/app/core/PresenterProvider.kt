package app.core

/** Injected source of a screen's presenter; get() returns the presenter to use. */
typealias PresenterProvider<T> = javax.inject.Provider<T>
