/*
 * Exposes mistakes as a full list, as a set without duplicates, and as a recent list.
 */
package app.core

interface MistakesProvider {
    val mistakes: List<Mistake>
    val uniqueMistakes: Set<Mistake>
    val recentMistakes: List<Mistake>
}
