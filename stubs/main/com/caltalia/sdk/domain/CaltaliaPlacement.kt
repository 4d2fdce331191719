// Stand-in for the Caltalia SDK's domain objects (com.caltalia.sdk.domain), not served by any
// registry: a placement and the paywall it shows.
package com.caltalia.sdk.domain

data class CaltaliaPlacement(
    val identifier: String,
    val paywall: CaltaliaPaywall?,
    val id: String
)

data class CaltaliaPaywall(
    val identifier: String,
    val id: String,
    val remoteConfig: Map<String, Any?>
)
