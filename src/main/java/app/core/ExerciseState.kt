/*
 * Lists the events an exercise session can emit; most carry the current TrainingState, while
 * WordsLoaded carries the loaded word list.
 */
package app.core

sealed class ExerciseState {
    class Started(val exerciseModel: TrainingState) : ExerciseState()
    class Completed(val exerciseModel: TrainingState) : ExerciseState()
    class Failed(val exerciseModel: TrainingState) : ExerciseState()
    class Answered(val exerciseModel: TrainingState) : ExerciseState()
    class Skipped(val exerciseModel: TrainingState) : ExerciseState()
    class Retrying(val exerciseModel: TrainingState) : ExerciseState()

    /**
     * The only state without a TrainingState.
     */
    class WordsLoaded(val words: List<ExerciseWordModel>) : ExerciseState()

    class Hinted(val exerciseModel: TrainingState) : ExerciseState()
}
