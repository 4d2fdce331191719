/*
 * Declares the callbacks a speaking task screen implements: keyboard words, card texts, speech
 * speed and auto-speak settings, and events for the task, the answer and the end of speech.
 */
package app.core

interface SpeakingTaskView {

    fun setWordsForKeyboard(words: List<String>)

    fun checkInput(userInput: String)

    fun showCardTexts(writing: String, translation: String)

    fun onTaskStarted(task: String)

    fun setSpeechSpeed(isSlowSpeaking: Boolean, isNormalSpeaking: Boolean)

    fun setAutoSpeak(isEnabled: Boolean)

    fun onAnswerSubmitted(userAnswer: String)

    fun onAnswerChecked(userAnswer: String)

    fun onSpeechFinished()

}
