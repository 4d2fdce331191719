package app.core

/**
 * Callback that receives an order id as a string.
 */
interface OrderIdCallback {
    fun onOrderId(id: String)
}
