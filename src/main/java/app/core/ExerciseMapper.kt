/*
 * Converts word-sentence exercises into the UI's ExerciseItem variants by exercise type.
 */
package app.core

object ExerciseMapper {

    /**
     * Exercise types without a branch yield null, and mapNotNull drops them, so the result can be
     * shorter than the input: a list holding one CONSTRUCTOR and one unmatched type gives a single
     * item.
     */
    fun mapExercises(exercises: List<WordSentenceExercise>): List<ExerciseItem> = exercises.mapNotNull {
        when (it.exerciseType) {
            ExerciseType2.CONSTRUCTOR -> ExerciseItem.ConstructorExercise(
                    it.sentenceId,
                    it.writing,
                    it.translation,
                    it.wordsToBuildSentence
            )
            ExerciseType2.CONSTRUCTOR_INVERSE -> ExerciseItem.ConstructorInverseExercise(
                    it.sentenceId,
                    it.writing,
                    it.translation,
                    it.wordsToBuildSentence
            )
            ExerciseType2.CONSTRUCTOR_AUDIO -> ExerciseItem.ConstructorAudioExercise(
                    it.sentenceId,
                    it.writing,
                    it.translation,
                    it.wordsToBuildSentence
            )
            // Only this variant also takes the task, its spellings and task size; the other three
            // share the same four fields.
            ExerciseType2.INSERT_WORD -> ExerciseItem.InsertWordExercise(
                    it.sentenceId,
                    it.writing,
                    it.translation,
                    it.wordsToBuildSentence,
                    it.task,
                    it.taskSpellings,
                    it.taskSize
            )
            else -> null
        }
    }
}
