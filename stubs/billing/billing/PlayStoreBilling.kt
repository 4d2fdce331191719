/*
 * Stand-in for the Play Store's side of the Play Billing connection, for runs on this machine, where no Play Store
 * exists: the in-app billing service of the package com.android.vending that the Play Billing client
 * (com.android.billingclient:billing) binds to with the action com.android.vending.billing.InAppBillingService.BIND.
 * The real client calls it through the AIDL interface com.android.vending.billing.IInAppBillingService; this Binder
 * reads those calls from the Parcel and answers with the Bundle keys and response codes that the client reads.
 * It answers unpaid: billing is supported, the user owns nothing and has no purchase history, product details come
 * from billing-products.json (the product ids of PurchaseOffers with their prices; the system property billing.data
 * names another file), a purchase flow ends in BILLING_UNAVAILABLE, so nothing is bought, and acknowledging answers
 * OK. Only a test's own call ([purchase]) makes it report a purchase. Host.billingService() registers it with the
 * host (Robolectric) as the device's Play Store would be found and bound.
 */
package billing

import android.os.Binder
import android.os.Bundle
import android.os.Parcel
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.util.Collections
import java.util.Locale
import java.util.UUID

class PlayStoreBilling(dataFile: File = File(System.getProperty("billing.data", "stubs/billing/billing-products.json"))) : Binder() {

    private val store = JsonParser.parseString(dataFile.readText()).asJsonObject
    private val products = store["products"].asJsonArray.map { it.asJsonObject }.associateBy { it["productId"].asString }
    private val owned = Collections.synchronizedList(mutableListOf<JsonObject>())

    /** The product ids of the purchase flows the app started. */
    val purchaseFlows: MutableList<String> = Collections.synchronizedList(mutableListOf())

    /** The purchase tokens the app acknowledged. */
    val acknowledged: MutableList<String> = Collections.synchronizedList(mutableListOf())

    /** For a test's own call only: the user owns [productId] from now on, bought and not yet acknowledged. Returns its purchase token. */
    fun purchase(productId: String): String {
        val token = "token-" + UUID.randomUUID()
        owned += JsonObject().apply {
            addProperty("orderId", "GPA.stand-in-" + (owned.size + 1))
            addProperty("productId", productId)
            addProperty("purchaseTime", System.currentTimeMillis())
            addProperty("purchaseState", 0)
            addProperty("purchaseToken", token)
            addProperty("acknowledged", false)
            addProperty("autoRenewing", type(productId) == "subs")
        }
        return token
    }

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        if (code > LAST_CALL_TRANSACTION) return super.onTransact(code, data, reply, flags)
        data.enforceInterface(DESCRIPTOR)
        data.readInt() // the client's API version
        data.readString() // the app's package name
        val answer: Any = when (code) {
            IS_BILLING_SUPPORTED, IS_BILLING_SUPPORTED_EXTRA_PARAMS -> OK
            GET_SKU_DETAILS_EXTRA_PARAMS -> {
                val type = data.readString()
                data.readInt() // a Bundle follows
                val ids = data.readBundle()!!.getStringArrayList("ITEM_ID_LIST").orEmpty()
                result(OK).apply { putStringArrayList("DETAILS_LIST", ArrayList(ids.filter { type(it) == type }.map(::details))) }
            }
            GET_PURCHASES, GET_PURCHASES_EXTRA_PARAMS, GET_PURCHASE_HISTORY -> {
                val type = data.readString()
                val purchases = synchronized(owned) { owned.filter { type(it["productId"].asString) == type }.map { it.toString() } }
                result(OK).apply {
                    putStringArrayList("INAPP_PURCHASE_ITEM_LIST", ArrayList(purchases.map { JsonParser.parseString(it).asJsonObject["productId"].asString }))
                    putStringArrayList("INAPP_PURCHASE_DATA_LIST", ArrayList(purchases))
                    putStringArrayList("INAPP_DATA_SIGNATURE_LIST", ArrayList(purchases.map { "" }))
                }
            }
            ACKNOWLEDGE_PURCHASE -> {
                val token = data.readString()!!
                acknowledged += token
                synchronized(owned) { owned.filter { it["purchaseToken"].asString == token }.forEach { it.addProperty("acknowledged", true) } }
                result(OK)
            }
            GET_BUY_INTENT_EXTRA_PARAMS -> {
                purchaseFlows += data.readString()!!
                result(BILLING_UNAVAILABLE, "No Play Store account can pay here")
            }
            else -> result(FEATURE_NOT_SUPPORTED, "Not part of the stand-in")
        }
        if (reply == null) return true
        reply.writeNoException()
        if (answer is Int) {
            reply.writeInt(answer)
        } else {
            reply.writeInt(1)
            (answer as Bundle).writeToParcel(reply, 0)
        }
        return true
    }

    private fun type(productId: String) = products[productId]?.get("type")?.asString

    private fun result(code: Int, message: String = "") = Bundle().apply {
        putInt("RESPONSE_CODE", code)
        putString("DEBUG_MESSAGE", message)
    }

    /** The product's details in the JSON form that ProductDetails parses. */
    private fun details(productId: String): String {
        val product = products.getValue(productId)
        val price = product["price"].asBigDecimal
        val offer = JsonObject().apply {
            addProperty("priceAmountMicros", price.movePointRight(6).toLong())
            addProperty("priceCurrencyCode", store["currency"].asString)
            addProperty("formattedPrice", store["symbol"].asString + String.format(Locale.US, "%.2f", price))
        }
        return JsonObject().apply {
            addProperty("productId", productId)
            addProperty("type", product["type"].asString)
            addProperty("title", productId)
            addProperty("name", productId)
            addProperty("description", "")
            addProperty("skuDetailsToken", "details-$productId")
            if (product["type"].asString == "subs") {
                offer.addProperty("billingPeriod", product["billingPeriod"].asString)
                offer.addProperty("recurrenceMode", 1)
                add("subscriptionOfferDetails", JsonArray().apply {
                    add(JsonObject().apply {
                        addProperty("basePlanId", "base")
                        addProperty("offerIdToken", "offer-$productId")
                        add("pricingPhases", JsonArray().apply { add(offer) })
                    })
                })
            } else {
                add("oneTimePurchaseOfferDetails", offer)
            }
        }.toString()
    }

    companion object {
        const val PACKAGE = "com.android.vending"
        const val ACTION = "com.android.vending.billing.InAppBillingService.BIND"
        const val DESCRIPTOR = "com.android.vending.billing.IInAppBillingService"

        // The interface's transaction codes that the client calls.
        private const val IS_BILLING_SUPPORTED = 1
        private const val GET_PURCHASES = 4
        private const val GET_BUY_INTENT_EXTRA_PARAMS = 8
        private const val GET_PURCHASE_HISTORY = 9
        private const val IS_BILLING_SUPPORTED_EXTRA_PARAMS = 10
        private const val GET_PURCHASES_EXTRA_PARAMS = 11
        private const val GET_SKU_DETAILS_EXTRA_PARAMS = 901
        private const val ACKNOWLEDGE_PURCHASE = 902

        // The billing response codes.
        private const val OK = 0
        private const val BILLING_UNAVAILABLE = 3
        private const val FEATURE_NOT_SUPPORTED = -2
    }
}
