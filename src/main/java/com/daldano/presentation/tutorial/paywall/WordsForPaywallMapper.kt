/*
 * Maps a word list to at most four writing and translation pairs, keeping their order; an empty
 * list gives none.
 */
package com.daldano.presentation.tutorial.paywall

import app.core.WordModel
import com.daldano.presentation.tutorial.paywall.TutorialPaywallPresenter.WordsForPaywallBubbles
import io.reactivex.functions.Function

object WordsForPaywallMapper : Function<List<WordModel>, List<WordsForPaywallBubbles>> {
    override fun apply(t: List<WordModel>) = t.take(4).map { WordsForPaywallBubbles(it.writing, it.translation) }
}
