/*
 * Operations the paywall screen exposes: filling word bubbles, showing a dialog, and navigating
 * onward.
 */
package com.daldano.presentation.tutorial.paywall

import app.core.BaseView

interface TutorialPaywallView : BaseView {
    fun showPurchaseDialog()
    fun openLearnNewWords()
    fun showWords(words: ArrayList<TutorialPaywallPresenter.WordsForPaywallBubbles>)

}
