/*
 * Base class for analytics events, where each event carries a KeyedItem and a repeat cap and
 * describes its parameters through params. Callers read getParams, which by default returns params
 * unchanged but with values widened to nullable. The nested enums hold the string values used for
 * event parameters.
 */
package com.daldano.domain.analytics

import androidx.annotation.Keep
import app.core.KeyedItem

abstract class AppEvent(
    val keySupplier: KeyedItem,
    val maxCountOfRepeatedEvents: Int = Int.MAX_VALUE
) {

    /**
     * Empty by default, so an event that overrides neither method has no parameters.
     */
    open fun params(): Map<String, Any> = emptyMap()

    /** The parameters sent with the event; by default those of [params]. */
    open fun getParams(): Map<String, Any?> = params()

    @Keep
    enum class FeedbackGiveAdviceScreen(val type: String) {
        AfterLesson("after_lesson_rate_us"),
        MainScreen("main_screen_rate_us"),
        Settings("settings_rate_us"),
    }

    @Keep
    enum class FeedbackCloseSkipHowType(val type: String) {
        Skip("skip"), Closed("closed")
    }

    @Keep
    enum class RestoreResult(val key: String) {
        Success("success"),
        Fail("fail"),
        SubAlreadyActive("sub_already_active")
    }

    @Keep
    enum class PriceType(val type: String) {
        LocalGoogle("local_google"),
        FixedUsd("fixed_usd")
    }

    @Keep
    enum class TrainingObject(val analyticValue: String) {
        Words("words"),
        Phrases("phrases"),
    }

    @Keep
    enum class LevelAndTopicsChangeSourceScreen(val analyticsValue: String) {
        MAIN("main"),
        CHOOSE_WORDS("choose_words"),
        SETTINGS("settings"),
        LANGUAGE_TEST("language_test"),
        UNDEFINED("undefined")
    }
}
