package com.daldano.domain.analytics

/** What a reported word is wrong in ([WordClaimEvent]'s type; AnalyticsFormatter.wordErrorTypeToCd maps the dialog's choice to it). */
enum class WordClaimReason(private val value: String) {
    Word("word"),
    Translate("translation"),
    Voice("voice");

    fun analyticsValue(): String = value
}
