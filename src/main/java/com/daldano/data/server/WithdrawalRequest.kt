/*
 * Request body asking for a withdrawal of the given amount, identified by amplitudeId, email and
 * locale.
 */
package com.daldano.data.server

import com.google.gson.annotations.SerializedName

data class WithdrawalRequest(
    @SerializedName("amount") val amount: Float,
    @SerializedName("amplitudeId") val amplitudeId: String,
    @SerializedName("email") val email: String,
    @SerializedName("locale") val locale: String
)
