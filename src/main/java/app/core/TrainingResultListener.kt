package app.core

/**
 * A listener for training results: shown word ids, reset and finish.
 */
interface TrainingResultListener : EmptyMarker {
    fun showWordIds(wordIds: List<Long>)

    fun onReset()

    fun finish()
}
