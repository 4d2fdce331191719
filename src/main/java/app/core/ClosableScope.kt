package app.core

/**
 * Adds to BaseScope the step that opens the training progress screen once the training ends.
 */
public interface ClosableScope : BaseScope {
    public fun openTrainingProgress()
}
