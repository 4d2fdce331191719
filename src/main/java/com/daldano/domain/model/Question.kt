/*
 * Defines the survey questions, each with a string id, a multi-choice flag and an ordered answer
 * list drawn from Answer. Several answers are reused across questions, such as NO in LEARN_BEFORE,
 * LEARN_NOW and SATISFIED. LEARN_NOW also records a customAnswerId equal to LEARN_BEFORE's id.
 */
package com.daldano.domain.model

/**
 * hasMultiChoice defaults to false and customAnswerId to null, so only GOAL, LEARN_BEFORE,
 * LEARN_NOW and MOST_DIFFICULT allow several answers.
 */
enum class Question(
  val id: String,
  val hasMultiChoice: Boolean = false,
  val answers: List<Answer>,
  val customAnswerId: String? = null
) {
  AGE(
    "survey_age",
    answers = listOf(
      Answer.AGE_LESS_16,
      Answer.AGE_LESS_16_25,
      Answer.AGE_LESS_26_35,
      Answer.AGE_LESS_36_50,
      Answer.AGE_LESS_MORE_50
    )
  ),
  GOAL(
    "survey_goal",
    hasMultiChoice = true,
    answers = listOf(
      Answer.GOAL_TRAVEL,
      Answer.GOAL_JOB,
      Answer.GOAL_EDUCATION,
      Answer.GOAL_CONTENT,
      Answer.GOAL_OTHER
    )
  ),
  HOW_FAST(
    "survey_how_fast",
    answers = listOf(
      Answer.HOW_FAST_URGENT,
      Answer.HOW_FAST_MONTHS,
      Answer.HOW_FAST_NO_HURRY
    )
  ),
  LEARN_BEFORE(
    "survey_learn_before",
    hasMultiChoice = true,
    answers = listOf(
      Answer.LEARN_TUTOR,
      Answer.LEARN_APPS,
      Answer.LEARN_SELF,
      Answer.LEARN_SCHOOL,
      Answer.NO
    )
  ),
  /**
   * customAnswerId reads LEARN_BEFORE.id, relying on LEARN_BEFORE being declared above so that its
   * id is already set when this entry is built.
   */
  LEARN_NOW(
    "survey_learn_now",
    hasMultiChoice = true,
    answers = listOf(
      Answer.LEARN_TUTOR,
      Answer.LEARN_APPS,
      Answer.LEARN_SELF,
      Answer.LEARN_SCHOOL,
      Answer.NO
    ),
    customAnswerId = LEARN_BEFORE.id
  ),
  SATISFIED(
    "survey_satisfied",
    answers = listOf(
      Answer.SATISFIED_FULLY,
      Answer.SATISFIED_QUITE,
      Answer.SATISFIED_IMPROVE,
      Answer.NO
    )
  ),
  OFTEN_PRACTICE(
    "survey_often_practice",
    answers = listOf(
      Answer.OFTEN_PRACTICE_EVERY_DAY,
      Answer.OFTEN_PRACTICE_SOMETIMES,
      Answer.OFTEN_PRACTICE_RARELY,
      Answer.OFTEN_PRACTICE_NO
    )
  ),
  MOST_DIFFICULT(
    "survey_most_difficult",
    hasMultiChoice = true,
    answers = listOf(
      Answer.MOST_DIFFICULT_NEW_WORDS,
      Answer.MOST_DIFFICULT_GRAMMAR,
      Answer.MOST_DIFFICULT_SPEAKING,
      Answer.MOST_DIFFICULT_HEARING
    )
  ),
}
