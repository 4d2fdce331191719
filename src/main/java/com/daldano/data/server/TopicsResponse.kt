/*
 * Server topic list plus a version and an updateSpeech flag; defaults give an empty list.
 */
package com.daldano.data.server

data class TopicsResponse(
    val topics: List<TopicsItem> = emptyList(),
    val updateSpeech: Boolean = false,
    val version: Int = 0
) : BaseResponse()
