/*
 * Turns training states into an ordered slide list. An optional intro slide carries the distinct
 * words, followed by one slide per exercise whose ExerciseState wrapper is chosen by exercise
 * type. The resources argument is not read.
 */
package app.core

import android.content.res.Resources

object SlideFactory {
    
    /**
     * Keeps the first word per id, in order; words with ids 1, 2, 1 yield two words.
     */
    private fun List<TrainingState>.distinctByKey() = map { it.word }.distinctBy { it.id }
    
    fun buildSlides(resources: Resources, withIntroPage: Boolean, exercises: List<TrainingState>): List<ExerciseState> {
        val slides = mutableListOf<ExerciseState>()
        
        if (withIntroPage) {
            val introWords = exercises.distinctByKey()
            slides.add(ExerciseState.WordsLoaded(introWords))
        }
        
        // Types not listed add no slide, so the slide count can be lower than the exercise count.
        // Both CHOICE_OF_FOUR variants map to Started.
        exercises.forEach { exercise ->
            when (exercise.type) {
                ExerciseType.CHOICE_OF_TWO -> slides.add(ExerciseState.Retrying(exercise))
                ExerciseType.CHOICE_OF_FOUR_LISTENING -> slides.add(ExerciseState.Answered(exercise))
                ExerciseType.CONSTRUCTOR -> slides.add(ExerciseState.Failed(exercise))
                ExerciseType.DRAWING -> slides.add(ExerciseState.Hinted(exercise))
                ExerciseType.CHOICE_OF_FOUR_TO_ENG -> slides.add(ExerciseState.Started(exercise))
                ExerciseType.CHOICE_OF_FOUR_FROM_ENG -> slides.add(ExerciseState.Started(exercise))
                ExerciseType.SPEAKING -> slides.add(ExerciseState.Skipped(exercise))
                ExerciseType.CHOICE_OF_THREE_LISTENING -> slides.add(ExerciseState.Completed(exercise))
                else -> {}
            }
        }
        
        return slides
    }
}
