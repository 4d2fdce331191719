// Stand-in for the Caltalia SDK's transfer objects (com.caltalia.sdk.client.dto), not served by any
// registry: a placement as the SDK's server sends it, with its paywalls.
package com.caltalia.sdk.client.dto

data class CaltaliaPlacementDto(
    val id: String,
    val identifier: String,
    val paywalls: List<CaltaliaPaywallDto>
)

/** A paywall as sent: [remoteConfig] is its configuration as JSON text. */
data class CaltaliaPaywallDto(
    val id: String,
    val identifier: String,
    val remoteConfig: String?
)
