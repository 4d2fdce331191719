/*
 * Turns onboarding test data models into UI items, picking the item kind from each model's type
 * string and dropping models whose type is not one of the four handled. Every branch builds its
 * answer variants the same way, pairing each word with two flags from isIdMatch and isAnswerMatch.
 * Titles and images are looked up through the passed Resources, so results depend on the current
 * locale and packaged drawables.
 */
package app.core

import android.content.res.Resources
import com.daldano.domain.model.onboarding_test.OnboadringTestDataModel
import com.cleverapps.english.R

object OnboardingTestMapper {

    /**
     * Output keeps input order minus the skipped models, and an empty input list gives an empty
     * result.
     */
    fun mapQuestions(
        resources: Resources,
        questions: List<OnboadringTestDataModel>
    ): List<OnboardingTestItem> =
        questions.mapNotNull { model ->
            when (model.type) {
                "image_select_4" -> {
                    // The drawable name comes from the lowercased question, so a question "Cat"
                    // looks up "onboarding_test_cat".
                    val id = resources.getResourceId(
                        pVariableName = "onboarding_test_${model.question.lowercase()}",
                        pResourcename = "drawable"
                    )
                    // Variant ids are lowercased words, e.g. "Apple" gets id "apple", so two
                    // variants differing only in case share an id.
                    val variants = model.variants.map { word ->
                        OnboardingTestItem.VariantItem(
                            id = word.lowercase(),
                            word = word,
                            isMatch = isIdMatch(model, word),
                            isCorrectAnswer = isAnswerMatch(model, word)
                        )
                    }
                    OnboardingTestItem.ImageQuestionItem(
                        imageRes = id,
                        variants = variants
                    )
                }

                "writing_select_2" -> {
                    // This kind carries only variants, with no title, question or image.
                    val variants = model.variants.map { word ->
                        OnboardingTestItem.VariantItem(
                            id = word.lowercase(),
                            word = word,
                            isMatch = isIdMatch(model, word),
                            isCorrectAnswer = isAnswerMatch(model, word)
                        )
                    }
                    OnboardingTestItem.TrainingQuestion(
                        variants = variants
                    )
                }

                "translate_select_4" -> {
                    val title = resources.getString(R.string.choose_translation)
                    val question = model.question
                    val variants = model.variants.map { word ->
                        OnboardingTestItem.VariantItem(
                            id = word.lowercase(),
                            word = word,
                            isMatch = isIdMatch(model, word),
                            isCorrectAnswer = isAnswerMatch(model, word)
                        )
                    }
                    OnboardingTestItem.TranslateQuestionItem(
                        title = title,
                        question = question,
                        variants = variants
                    )
                }

                "meaning_select_4" -> {
                    // Meaning questions reuse the translate item type and differ only in the title
                    // string.
                    val title = resources.getString(R.string.сhoose_the_meaning)
                    val question = model.question
                    val variants = model.variants.map { word ->
                        OnboardingTestItem.VariantItem(
                            id = word.lowercase(),
                            word = word,
                            isMatch = isIdMatch(model, word),
                            isCorrectAnswer = isAnswerMatch(model, word)
                        )
                    }
                    OnboardingTestItem.TranslateQuestionItem(
                        title = title,
                        question = question,
                        variants = variants
                    )
                }

                else -> null
            }
        }

    /**
     * Flags the variant equal to answerId ignoring case, e.g. answerId "apple" marks "Apple".
     */
    fun isAnswerMatch(model: OnboadringTestDataModel, answer: String): Boolean {
        // An empty or missing answerId, or a model already answered correctly, gives false for
        // every variant; a null isCorrectAnswered counts as not correct.
        return if (model.answerId.isNullOrEmpty() || model.isCorrectAnswered == true) {
            false
        } else {
            model.answerId.equals(answer, true)
        }
    }

    // Only reported once the user has picked an answer.
    fun isIdMatch(model: OnboadringTestDataModel, answer: String): Boolean {
        return if (model.answerId.isNullOrEmpty()) {
            false
        } else {
            // Compares the variant with the model's id, not with answerId, ignoring case.
            answer.equals(model.id, true)
        }
    }
}
