/*
 * Adapter that maps each ExerciseItem subtype to a view type from 0 to 3 and registers four
 * delegates that share one keyboard controller and answer listener.
 */
package app.core

class WordsInSentencesAdapter(
    keyboardController: KeyboardController,
    wordsInSentencesTrainingCallback: ExerciseAnswerListener,
) : BaseAdapter<ExerciseItem>() {

    override val diffCallback: ItemList<ExerciseItem> = ItemDiffCallback4()

    /**
     * This when has no else branch, so any new ExerciseItem subtype must get its own number here.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is ExerciseItem.ConstructorExercise -> 0
        is ExerciseItem.ConstructorAudioExercise -> 1
        is ExerciseItem.InsertWordExercise -> 2
        is ExerciseItem.ConstructorInverseExercise -> 3
    }

    /**
     * Registration order is 4, 3, 1, 2 rather than numeric; keep it in mind alongside the view
     * type numbers above when adding or reordering delegates.
     */
    init {
        addDelegate(WordsInSentencesAdapter4(keyboardController, wordsInSentencesTrainingCallback))
        addDelegate(WordsInSentencesAdapter3(keyboardController, wordsInSentencesTrainingCallback))
        addDelegate(WordsInSentencesAdapter1(keyboardController, wordsInSentencesTrainingCallback))
        addDelegate(WordsInSentencesAdapter2(keyboardController, wordsInSentencesTrainingCallback))
    }

    companion object
}
