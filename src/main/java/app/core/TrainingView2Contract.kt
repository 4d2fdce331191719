package app.core

/**
 * The older constructor page with its own key grid: skip is [onSubscribed], next is
 * [onNotSubscribed].
 */
interface TrainingView2Contract : SubscriptionCallbacks {
    fun setInputEnabled(isEnabled: Boolean)

    fun setTask(task: String)

    fun showViewModels(viewModels: List<KeyState2>, forceFullReload: Boolean)

    fun showRecyclerView(isVisible: Boolean)

    fun clearInput()

    fun setHintVisible(isEnabled: Boolean)

    fun onWrongAnswer(wrongAnswer: String)

    fun setInput(input: String)

    fun selectExerciseType(trainingExercise: ExerciseType)

    fun setSpeaking(isSlowSpeaking: Boolean, isNormalSpeaking: Boolean)

    fun showWrongAnswer(wrongAnswer: String)

    fun showAnswer(answer: String)

    fun close()

    fun showHint(writing: String, transliteration: String?)
}
