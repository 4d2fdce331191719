/*
 * Models the questionnaire's row kinds as a closed set: a question, an answer, or a balance.
 */
package app.core

sealed class QuestionnaireItem {
    data class Question(
        val question: String
    ) : QuestionnaireItem()

    data class Answer(
        val answer: String,
        val icon: Int,
        val isPayPalButton: Boolean
    ) : QuestionnaireItem()

    data class Balance(val balance: Float) : QuestionnaireItem()
}
