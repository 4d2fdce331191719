package com.daldano.data.server

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.core.ln1

/**
 * Returns null if any call in the chain returns null.
 */
fun ln1.getErrorBody(): ErrorBody? {
    val responseBody = b()?.d()?.a()
    val type = object : TypeToken<ErrorBody>() {}.type
    return Gson().fromJson(responseBody, type)
}

/**
 * A null receiver becomes the text "null".
 */
fun Any?.toJson(): String = Gson().toJson(this)

fun SubscriptionsResponse.getProduct(productId: String) =
    products.find { it.productId == productId }

fun SubscriptionsResponse.getScreen(screenId: Int) =
    screens.find { it.screenId == screenId }
