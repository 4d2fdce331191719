/*
 * Gson model for getCurrentTime, holding the tms value as a Long.
 */
package com.daldano.data.server

import com.google.gson.annotations.SerializedName

data class CurrentTimeResponse(
    @SerializedName("tms") val tms: Long
)
