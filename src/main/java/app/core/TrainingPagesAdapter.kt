package app.core

/**
 * The pages of a training screen: one delegate per exercise kind, each page getting the screen's
 * presenter as its callback and the screen as its keyboard.
 */
class TrainingPagesAdapter(
    newBaseTrainingCallback: ChatListener,
    keyboardController: KeyboardController,
) : BaseAdapter<ExerciseState>() {

    override val diffCallback: ItemList<ExerciseState> = TrainingItemDiffCallback()

    /**
     * View types 0–7 follow the ExerciseState kind, in the order the pages' delegates use.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is ExerciseState.WordsLoaded -> 0
        is ExerciseState.Answered -> 1
        is ExerciseState.Started -> 2
        is ExerciseState.Completed -> 3
        is ExerciseState.Failed -> 4
        is ExerciseState.Hinted -> 5
        is ExerciseState.Skipped -> 6
        is ExerciseState.Retrying -> 7
    }

    init {
        // One delegate per view type above, each made with newBaseTrainingCallback (the constructor
        // page also with keyboardController).
        addDelegate(IntroWordsDelegate(newBaseTrainingCallback))
        addDelegate(ChoiceOfFourDelegate(newBaseTrainingCallback))
        addDelegate(ChoiceOfTwoDelegate(newBaseTrainingCallback))
        addDelegate(TrainingAdapter(newBaseTrainingCallback))
        addDelegate(ConstructorDelegate(newBaseTrainingCallback, keyboardController))
        addDelegate(ChoiceOfThreeListeningDelegate(newBaseTrainingCallback))
        addDelegate(DrawingDelegate(newBaseTrainingCallback))
        addDelegate(SpeakingDelegate(newBaseTrainingCallback))
    }
}
