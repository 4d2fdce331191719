package app.core

/**
 * Kinds of sentence exercises in the words-in-sentences training.
 */
enum class ExerciseType2 {
    INSERT_WORD,
    CONSTRUCTOR,
    CONSTRUCTOR_AUDIO,
    CONSTRUCTOR_INVERSE
}
