/*
 * Immutable product record whose fields all have defaults: a null id, false flags and zero trial
 * duration.
 */
package com.daldano.data.server

data class ProductsItem(
    val productId: String? = null,
    val hasTrial: Boolean = false,
    val isSubscription: Boolean = false,
    val isManual: Boolean = false,
    val trialDuration: Int = 0
)
