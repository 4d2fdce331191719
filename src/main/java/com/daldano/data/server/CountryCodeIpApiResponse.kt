/*
 * Gson model for getCountryCodeFromIpApi, reading its countryCode field.
 */
package com.daldano.data.server

import com.google.gson.annotations.SerializedName

data class CountryCodeIpApiResponse(
    @SerializedName("countryCode") val countryCode: String
)
