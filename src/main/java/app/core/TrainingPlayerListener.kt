/*
 * Callbacks a training player reports for progress, each word's start and finish, and play clicks.
 */
package app.core

interface TrainingPlayerListener {

    fun onProgressChanged(time: Int)

    fun onWordStarted(index: Int)

    fun onWordFinished(index: Int)

    fun onPlayClicked()
}
