package app.core

/** The additional fast brain screen: when the training ends it opens the intermediate screen. */
interface AdditionalFastBrainView : BaseScope {
    fun navigateToIntermediate()
}
