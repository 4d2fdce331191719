package app.core

/**
 * Event names of the onboarding survey. The key, the snake_case of the name, is what the trackers
 * send.
 */
enum class AppEventType(override val key: String) : KeyedItem {
    SurveyCanceled("survey_canceled"),
    SurveyFinished("survey_finished"),
    SurveyQuestionAnswered("survey_question_answered"),
    SurveySkipped("survey_skipped"),
    SurveyCompleted("survey_completed")
}
