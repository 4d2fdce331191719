// Stand-in for com.caltalia.sdk.CaltaliaAttributionProvider of the Caltalia SDK (not served by any
// registry): the attribution sources the app reports.
package com.caltalia.sdk

@Suppress("EnumEntryName")
enum class CaltaliaAttributionProvider {
    appsFlyer
}
