/*
 * Open, mutable record of a question id, an answer id and a correctness flag.
 */
package app.core

open class QuestionAnswerModel(
    open var questionId: String = "",
    open var isCorrectAnswered: Boolean? = null,
    open var answerId: String? = null
) : BaseModel()
