/*
 * The three states an answer can be in: not yet answered, correct or wrong.
 */
package app.core

enum class AnswerState {
    NOT_ANSWERED,
    CORRECT,
    WRONG,
}
