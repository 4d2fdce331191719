/*
 * Gson request body for an access check, with the activation request's identity fields but no
 * promo code or deep-link flag.
 */
package com.daldano.data.server

import com.google.gson.annotations.SerializedName

class W2wCheckAccessRequest(
    @SerializedName("application")
    val application: String,
    @SerializedName("appsflyer_id")
    val appsflyerId: String,
    @SerializedName("idfa")
    val idfa: String,
    @SerializedName("udidFootprint")
    val udidFootprint: String,
    @SerializedName("user_id")
    val userId: String
)
