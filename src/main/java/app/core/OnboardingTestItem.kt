package app.core

/** A page of the level test (OnboardingTestMapper builds them from the test's questions). */
sealed class OnboardingTestItem {

    /** One answer option; isMatch marks the right one once answered, isCorrectAnswer a wrong pick. */
    data class VariantItem(
        val id: String,
        val word: String,
        val isMatch: Boolean,
        val isCorrectAnswer: Boolean,
    )

    /** Pick the word for a picture (four options). */
    data class ImageQuestionItem(val imageRes: Int, val variants: List<VariantItem>) : OnboardingTestItem()

    /** Pick the right spelling (two options). */
    data class TrainingQuestion(val variants: List<VariantItem>) : OnboardingTestItem()

    /** Pick the translation or the meaning of a word (four options). */
    data class TranslateQuestionItem(
        val title: String,
        val question: String,
        val variants: List<VariantItem>,
    ) : OnboardingTestItem()
}
