/*
 * Declares a ResultLoader that also builds primary and secondary values of type C from the word,
 * game and exercise configs.
 */
package app.core

interface RequestBuilder<A, C> : ResultLoader<A> {

    fun createPrimary(wordItemConfig: WordItemConfig, gameConfig: GameConfig,
                      exerciseConfig: ExerciseConfig): C

    fun createSecondary(wordItemConfig: WordItemConfig, gameConfig: GameConfig,
                        exerciseConfig: ExerciseConfig): C

}
