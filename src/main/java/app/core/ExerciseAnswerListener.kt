/*
 * Callbacks for exercise type display, answer checking and submission, and advancing.
 */
package app.core

interface ExerciseAnswerListener {
    fun showExerciseType(exerciseType: ExerciseType2)

    fun onNextClicked()

    fun onAnswerChecked(userAnswer: Any)

    fun onAnswerSubmitted(userAnswer: Any)
}
