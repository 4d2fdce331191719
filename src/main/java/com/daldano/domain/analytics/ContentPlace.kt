/*
 * Places where content is picked or shown, each paired with the string held in place.
 */
package com.daldano.domain.analytics

import androidx.annotation.Keep

@Keep
enum class ContentPlace(val place: String) {
    FirstChooseWord("first_choose_words"),
    MainChooseWord("main_choose_words"),
    StatsRepeat("stats_repeat"),
    StatsProblem("stats_problem"),
    StatsKnown("stats_known")
}
