/*
 * Declares callbacks for a training screen: task visibility, enabling, speaking speed, keyboard
 * words, and each stage of user input and answers.
 */
package app.core

interface TrainingCallbacks {
    fun showTask(task: String)
    fun hideTask()
    fun setEnabled(isEnabled: Boolean)
    fun setSpeakingSpeed(isSlowSpeaking: Boolean, isNormalSpeaking: Boolean)
    fun setWordsForKeyboard(words: List<String>)
    fun onUserInput(userInput: String)
    fun onAnswer(userAnswer: String)
    fun onAnswerChecked(userAnswer: String)
    fun onWritingInput(writing: String)
}
