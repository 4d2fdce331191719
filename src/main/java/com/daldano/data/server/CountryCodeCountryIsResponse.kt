/*
 * Gson model for getCountryCodeFromCountryIs, reading its country field.
 */
package com.daldano.data.server

import com.google.gson.annotations.SerializedName

data class CountryCodeCountryIsResponse(
    @SerializedName("country") val country: String
)
