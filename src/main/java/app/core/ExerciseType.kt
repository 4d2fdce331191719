/*
 * Enumerates the training exercise kinds, with EMPTY as a separate final value.
 */
package app.core

enum class ExerciseType {
    CHOICE_OF_TWO,
    CHOICE_OF_FOUR_TO_ENG,
    CHOICE_OF_FOUR_FROM_ENG,
    CONSTRUCTOR,
    CHOICE_OF_FOUR_LISTENING,
    CHOICE_OF_THREE_LISTENING,
    SPEAKING,
    DRAWING,
    EMPTY
}
