package app.core

/**
 * A listener for training results: opening the training with the word ids, reset and finish.
 */
interface TrainingResultListener : EmptyMarker {
    fun openTraining(wordIds: List<Long>)

    fun onReset()

    fun finish()
}
