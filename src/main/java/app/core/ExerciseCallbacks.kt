/*
 * Callbacks for exercise screens: word, speech speed, answer, exercise type and answer list
 * events, on top of SubscriptionCallbacks.
 */
package app.core

interface ExerciseCallbacks : SubscriptionCallbacks {
    fun onWordClicked(index: Int)
    fun onWordRemoved(index: Int)
    fun onSpeedChanged(isSlowSpeaking: Boolean, isNormalSpeaking: Boolean)
    fun onAnswerSelected(answerId: Long)
    fun onExerciseTypeChanged(exerciseType: ExerciseType)
    fun onAnswersUpdated(answers: List<AnswerItem>)
}
