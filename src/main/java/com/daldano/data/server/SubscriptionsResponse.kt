/*
 * Subscription configuration of screens and products, which getProduct and getScreen search by id.
 */
package com.daldano.data.server

class SubscriptionsResponse(
    val screens: List<ScreensItem> = emptyList(),
    val configurationId: String? = null,
    val revision: Int = 0,
    val products: List<ProductsItem> = emptyList(),
    val detailsEnabled: Boolean = false
) : BaseResponse()
