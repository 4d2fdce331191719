package com.daldano.data.server

import com.google.gson.annotations.SerializedName

/** Body of the cashback promocode activation: the code and the user it is activated for. */
data class PromocodeRequest(
    @SerializedName("promocode") val promocode: String,
    @SerializedName("user_id") val userId: String
)
