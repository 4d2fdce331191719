/*
 * Screen contract: shows a word in primary or secondary form and a correctness result, optionally
 * animated.
 */
package app.core

interface WordView : BaseView {
    fun showWordPrimary(title: String, subtitle: String?, transliteration: String?, isSoundAvailable: Boolean)
    fun showWordSecondary(title: String, subtitle: String?, transliteration: String?, isSoundAvailable: Boolean)
    fun showResult(isCorrect: Boolean, isAnimate: Boolean)
}
