/*
 * Holds a notification key, its priority and a mutable shown flag, plus string ids naming the
 * notification types. Instances compare by all three fields, including shown.
 */
package com.daldano.util.notifications

import androidx.annotation.Keep

/**
 * Keeps the class and its members from being removed or renamed by code shrinking.
 */
@Keep
data class LocalNotification(
    val key: String,
    val priority: Int,
    var shown: Boolean = false
) {
    companion object {
        const val WORKOUT_COMPLETED_TYPE_ID = "workout_completed"
        const val WORKOUT_COMPLETED_3_DAYS_TYPE_ID = "workout_completed_3_days"
        const val WORKOUT_COMPLETED_7_DAYS_TYPE_ID = "workout_completed_7_days"
        const val SKIP_TRAINING_TYPE_ID = "skip_training"
        const val SKIP_TRAINING_3_DAYS_REPEAT_TYPE_ID = "skip_training_3_days_words_to_repeat"
        const val BLOCK_SCREEN_TYPE_ID = "block_screen"
        const val PAYWALL_CLOSED_TYPE_ID = "paywall_closed"
    }
}
