package app.core

/**
 * Adds explicit disposal to BaseScope.
 */
public interface ClosableScope : BaseScope {
    public fun dispose()
}
