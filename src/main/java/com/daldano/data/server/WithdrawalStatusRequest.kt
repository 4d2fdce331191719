/*
 * Request body for querying withdrawal status by amplitudeId and locale.
 */
package com.daldano.data.server

import com.google.gson.annotations.SerializedName

data class WithdrawalStatusRequest(
    @SerializedName("amplitudeId") val amplitudeId: String,
    @SerializedName("locale") val locale: String
)
