/*
 * Gson reads the JSON "country" object, then its "iso_code" string, into these nested records.
 */
package com.daldano.data.server

import com.google.gson.annotations.SerializedName

data class MaxMindResponse(
    @SerializedName("country") val country: Country
) {
    data class Country(
        @SerializedName("iso_code") val isoCode: String
    )
}
