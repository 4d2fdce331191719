/*
 * Enumerates survey answer options with a string id, an image flag and a sort priority; Question
 * groups them into each question's choices.
 */
package com.daldano.domain.model

/**
 * Only the age answers disable images and only the goal answers set a priority; all others keep
 * true and 0.
 */
enum class Answer(
  val id: String,
  val hasImage: Boolean = true,
  val sortPriority: Int = 0
) {
  // age

  AGE_LESS_16("less_16", hasImage = false),
  AGE_LESS_16_25("16_25", hasImage = false),
  AGE_LESS_26_35("26_35", hasImage = false),
  AGE_LESS_36_50("36_50", hasImage = false),
  AGE_LESS_MORE_50("more_50", hasImage = false),

  // goal

  GOAL_TRAVEL("travel", sortPriority = 1),
  GOAL_JOB("job", sortPriority = 0),
  GOAL_EDUCATION("education", sortPriority = 2),
  GOAL_CONTENT("content", sortPriority = 3),
  GOAL_OTHER("other", sortPriority = 4),

  // how_fast

  HOW_FAST_URGENT("urgent"),
  HOW_FAST_MONTHS("months"),
  HOW_FAST_NO_HURRY("no_hurry"),

  // learn_before

  LEARN_TUTOR("tutor"),
  LEARN_APPS("apps"),
  LEARN_SELF("self"),
  LEARN_SCHOOL("school"),
  NO("no"),

  // satisfied

  SATISFIED_FULLY("fully"),
  SATISFIED_QUITE("quite"),
  SATISFIED_IMPROVE("want_improve"),

  // often_practice

  OFTEN_PRACTICE_EVERY_DAY("every_day"),
  OFTEN_PRACTICE_SOMETIMES("sometimes"),
  OFTEN_PRACTICE_RARELY("rarely"),
  /**
   * Shares the id no with NO, so ids alone do not identify a constant.
   */
  OFTEN_PRACTICE_NO("no"),

  // most_difficult

  MOST_DIFFICULT_NEW_WORDS("new_words"),
  MOST_DIFFICULT_GRAMMAR("grammar"),
  MOST_DIFFICULT_SPEAKING("speaking"),
  MOST_DIFFICULT_HEARING("hearing"),
}
