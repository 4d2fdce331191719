/*
 * Pairs a topic id with word ids; with no arguments it gives topic -1 and no words.
 */
package com.daldano.domain.model

import androidx.annotation.Keep

@Keep
data class SelectedTopicWordsModel constructor(
    val topicId: Long = -1L,
    val wordIds: List<Long> = emptyList()
)
