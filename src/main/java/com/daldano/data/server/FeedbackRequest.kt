/*
 * The sendFeedback body. Gson writes each property under its @SerializedName key, so renaming a
 * Kotlin property leaves the JSON unchanged, while editing an annotation changes the wire format.
 */
package com.daldano.data.server

import com.google.gson.annotations.SerializedName

/**
 * All ten fields are non-null without defaults, so every one must be supplied.
 */
data class FeedbackRequest(
    @SerializedName("abgroup") val abGroup: Int,
    @SerializedName("user_amplitude_id") val userAmplitudeId: String,
    @SerializedName("platform") val platform: String,
    @SerializedName("feedback") val feedback: String,
    @SerializedName("countryCode") val countryCode: String,
    @SerializedName("answer_day") val answer_day: Int,
    @SerializedName("application_version") val application_version: String,
    @SerializedName("device") val device: String,
    @SerializedName("native_language") val native_language: String,
    @SerializedName("date") val date: Long
)
