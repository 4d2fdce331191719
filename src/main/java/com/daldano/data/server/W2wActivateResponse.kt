/*
 * Gson-mapped reply to an activation call: CUID, status code, expiry in milliseconds and message.
 */
package com.daldano.data.server

import com.google.gson.annotations.SerializedName

class W2wActivateResponse(
    @SerializedName("appsFlyerCUID")
    val appsFlyerCUID: String,

    @SerializedName("code")
    val code: Int,

    @SerializedName("expireDateMs")
    val expireDateMs: Long,

    @SerializedName("message")
    val message: String
) {
    /**
     * Both checks must pass, so code 0 with expireDateMs 0 gives false.
     */
    fun hasAccess() = code == 0 && expireDateMs > 0L
}
