package app.core

/**
 * Adds nothing to BasePresenter2; all behaviour comes from the base class with type argument Any.
 */
class NoOpCallback : BasePresenter2<Any>() {
}
