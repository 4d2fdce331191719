package com.daldano.data.server

import com.google.gson.annotations.SerializedName

/** Error body of a failed backend call, e.g. {"error": 2}; see PromocodePresenter for the codes. */
data class ErrorBody(
    @SerializedName("error") val error: Int
)
