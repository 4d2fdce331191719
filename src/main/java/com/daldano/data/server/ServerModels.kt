/*
 * Gson helpers turn an HTTP error body into ErrorBody and any value into JSON, and lookups find
 * subscription products and screens by id.
 */
package com.daldano.data.server

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import retrofit2.HttpException

fun getErrorBody(exception: HttpException): ErrorBody? {
    val responseBody = exception.response()?.errorBody()?.string()
    val type = object : TypeToken<ErrorBody>() {}.type
    // Yields null when the response has no error body, because Gson returns null for a null
    // string.
    return Gson().fromJson(responseBody, type)
}

fun Any?.toJson(): String = Gson().toJson(this)

fun SubscriptionsResponse.getProduct(productId: String) =
    products.find { it.productId == productId }

fun SubscriptionsResponse.getScreen(screenId: Int) =
    screens.find { it.screenId == screenId }
