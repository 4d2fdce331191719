/*
 * Collects the user actions of a guided exercise screen: picking an exercise type, navigation
 * clicks, wrong answers, misspelling reports, and a dismiss callback.
 */
package app.core

interface ChatListener {
    fun setOnDismissCallback(onDismiss: () -> Unit)

    fun onExerciseTypeSelected(exerciseType: ExerciseType)

    fun onNextClicked()

    fun onBackClicked()

    fun onSkipClicked()

    /**
     * Both arguments default to null, so callers can give an answer id, an answer string, or
     * neither.
     */
    fun onWrongAnswer(answerId: Long? = null, answerString: String? = null)

    fun onCloseClicked()

    fun reportMisspelling(wordId: Long, misspelling: String)
}
