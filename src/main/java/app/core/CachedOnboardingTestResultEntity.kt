package app.core

/**
 * One answered question of the onboarding level test, a row of the OnboardingTestAnswerModel
 * table (isCorrect is its isCorrectAnswered column).
 */
data class CachedOnboardingTestResultEntity(
    val questionId: String,
    val isCorrect: Boolean?,
    val answerId: String?
)
