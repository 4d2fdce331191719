/*
 * Exposes the base URL string through a read-only property.
 */
package com.daldano.data.server

interface BaseUrlProvider {
    val baseUrl: String
}
