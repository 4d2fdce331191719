/*
 * Gson request body for activating access with a promo code: each property is written under the
 * JSON key in its SerializedName annotation, alongside a deep-link flag.
 */
package com.daldano.data.server

import com.google.gson.annotations.SerializedName

class W2wActivateRequest(
    @SerializedName("application")
    val application: String,
    @SerializedName("appsflyer_id")
    val appsflyerId: String,
    @SerializedName("deepLink")
    val deepLink: Boolean,
    @SerializedName("idfa")
    val idfa: String,
    @SerializedName("promoCode")
    val promoCode: String,
    @SerializedName("udidFootprint")
    val udidFootprint: String,
    @SerializedName("user_id")
    val userId: String
)
