/*
 * Offers shown on one screen; defaults yield screen id 0 with no offers.
 */
package com.daldano.data.server

data class ScreensItem(
    val screenId: Int = 0,
    val offers: List<OffersItem> = emptyList()
)
