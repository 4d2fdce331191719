/*
 * Screen contract for showing a letter and its animations, plus subscription callbacks.
 */
package app.core

interface LetterView : SubscriptionCallbacks {
    fun showLetter(letterDataModel: LetterDataModel)

    fun setupFlingAnimation()

    fun fadeOutAnimation()
}
