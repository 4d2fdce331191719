/*
 * Turns survey state into the flat list of items the survey pages show. buildItems puts one
 * question item per SurveyProgress between a start and an end info item, and each question item
 * maps its question's answers into answer items. Texts and icons are looked up by resource names
 * built from ids. Selection state is read from the progress's answers list when the items are
 * built.
 */
package com.daldano.presentation.onboarding.pages.survey

import android.content.res.Resources
import app.core.getDrawableByName
import app.core.getStringByName
import com.daldano.domain.model.Answer
import com.cleverapps.english.R

object SurveyItemsMapper {
    fun createAnswerItem(
        resources: Resources,
        surveyProgress: SurveyPresenter.SurveyProgress,
        answer: Answer
    ): SurveyItem.AnswerItem {
        // The icon resource name is "ic_" plus the answer id, and answers without an image get no
        // icon.
        val icon = if (answer.hasImage) resources.getDrawableByName("ic_${answer.id}") else null
        // Answer.NO always uses the shared "no" string. Other answers get a numbered text keyed by
        // the question's customAnswerId when it is set, otherwise by the question id.
        val answerText = when {
            answer == Answer.NO -> {
                resources.getString(R.string.no)
            }
            surveyProgress.question.customAnswerId != null -> {
                getAnswerText(
                    resources,
                    surveyProgress.question.customAnswerId,
                    surveyProgress.question.answers.indexOf(answer) + 1
                )
            }
            else -> {
                getAnswerText(
                    resources,
                    surveyProgress.question.id,
                    surveyProgress.question.answers.indexOf(answer) + 1
                )
            }
        }
        val answerSelected = surveyProgress.answers.contains(answer)
        return SurveyItem.AnswerItem(answer, icon, answerText, answerSelected)
    }

    fun createQuestionItem(
        resources: Resources,
        surveyProgress: SurveyPresenter.SurveyProgress
    ): SurveyItem.QuestionItem {
        val answers = surveyProgress.question.answers.map { createAnswerItem(resources, surveyProgress, it) }
        return SurveyItem.QuestionItem(surveyProgress.question, resources.getStringByName(surveyProgress.question.id), answers)
    }

    /**
     * For example, id "q" and number 2 give the name "q_answer_2". A null id is interpolated as
     * "null".
     */
    fun getAnswerText(resources: Resources, answerId: String?, answerNumber: Int): String {
        return resources.getStringByName("${answerId}_answer_$answerNumber")
    }

    fun buildItems(
        resources: Resources,
        surveyProgress: List<SurveyPresenter.SurveyProgress>
    ): List<SurveyItem> {
        val res = mutableListOf<SurveyItem>()
        res.add(
            SurveyItem.InfoItem(
                R.drawable.image_survey_start,
                R.string.answer_seven_short_questions,
                R.string.this_will_help_improve_quality_of_your_learning
            )
        )
        // Question items keep the order of surveyProgress.
        surveyProgress.forEach { res.add(createQuestionItem(resources, it)) }
        res.add(
            SurveyItem.InfoItem(
                R.drawable.image_survey_end,
                R.string.thank_you_new,
                R.string.onboard_survey_final_text
            )
        )
        return res
    }
}
