package app.core

/** A billing request the store answered with [responseCode] other than OK. */
class BillingException(val responseCode: Int, val debugMessage: String) :
    Exception("Billing response $responseCode: $debugMessage")
