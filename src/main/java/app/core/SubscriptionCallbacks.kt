/*
 * Declares two callbacks, one for a subscribed outcome and one for not subscribed.
 */
package app.core

interface SubscriptionCallbacks {
    fun onSubscribed()
    fun onNotSubscribed()
}
