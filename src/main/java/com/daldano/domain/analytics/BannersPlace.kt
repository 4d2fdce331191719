/*
 * Screens where banners appear, each with the string that names it.
 */
package com.daldano.domain.analytics

import androidx.annotation.Keep

@Keep
enum class BannersPlace(val place: String) {
    MAIN("main"),
    SETTINGS("settings")
}
