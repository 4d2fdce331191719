/*
 * Wraps the Google Play BillingClient in RxJava Singles for connecting, reading prices and product
 * details, listing owned items and history, buying and acknowledging. Every public call first
 * waits on awaitConnection, which reads the shared connection stream and passes only once a
 * connection succeeds. It then turns one or more callback-based client queries into Singles,
 * zipping in-app and subscription queries where both are needed. Purchases started by
 * launchPurchaseFlow come back through onPurchasesUpdated, which pushes them into purchasesSubject
 * for the waiting flow to pick up. Failed response codes become BillingException errors, except
 * USER_CANCELED and purchase errors, which the purchase flow maps to PurchaseResult values.
 */
package app.core

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClient.BillingResponseCode.OK
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.QueryPurchasesParams
import com.caltalia.sdk.Caltalia
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.time.Period
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Injected as a singleton, so every caller shares one billing client, one connection stream and
 * one purchase subject.
 */
@Singleton
class GooglePlayBillingRepository @Inject constructor(context: Context, private val googlePlayProducts: PurchaseOffers) :
    BillingService, PurchasesUpdatedListener {

    /**
     * Pending purchases are enabled, so onPurchasesUpdated can report PENDING states, and this
     * object is the listener that receives every purchase update.
     */
    private val billingClient: BillingClient =
        BillingClient.newBuilder(context).enablePendingPurchases().setListener(this).build()
    /**
     * Hot subject with no replay: a subscriber sees only the updates pushed after it subscribes.
     */
    private val purchasesSubject = PublishSubject.create<Pair<BillingResult, List<Purchase>>>()
    /**
     * share() runs connectBillingClient once for all current subscribers; once every subscriber
     * has disposed, the next subscriber runs it again and re-checks isReady. The emitter is never
     * completed, so a later true from the listener can still reach a waiting subscriber.
     */
    private val connectionObservable =
        Observable
            .create<Boolean> { emitter -> connectBillingClient(this, emitter) }
            .share()

    override fun acknowledgePurchase(purchaseToken: String) =
        awaitConnection()
            .flatMap {
                // The Single succeeds with true only when the client reports OK, and fails with a
                // BillingException otherwise.
                Single.create<Boolean> { emitter ->
                    val params = AcknowledgePurchaseParams
                        .newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build()

                    billingClient.acknowledgePurchase(params) { billingResult ->
                        emitResult(
                            emitter,
                            billingResult,
                            { true },
                            "Ack purchase"
                        )
                    }
                }
            }


    override fun launchPurchaseFlow(
        productId: String,
        type: ProductType,
        internalOrderId: String,
        activity: Activity
    ) =
        awaitConnection()
            .flatMap {
                // The product details are queried with the type the caller gives, so passing the
                // wrong ProductType returns no details and the chain fails at products.first().
                AppLogger.log("[$LOG_TAG] Requesting product details for $productId")
                queryProductDetails(listOf(productId), type.toProductTypeString())
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {products ->
                AppLogger.log("[$LOG_TAG] ProductDetails for $productId: ${products.firstOrNull()}")
                // An empty details list makes first() throw, which fails the Single instead of
                // starting the flow.
                var productDetailsParams: BillingFlowParams.ProductDetailsParams? = null
                products.first().let {
                    // Subscriptions carry subscriptionOfferDetails, and the first offer's token is
                    // set. In-app products have none, so no token is set.
                    productDetailsParams = BillingFlowParams.ProductDetailsParams
                        .newBuilder()
                        .setProductDetails(it)
                        .apply { it.subscriptionOfferDetails?.firstOrNull()?.let { offer -> setOfferToken(offer.offerToken) } }
                        .build()
                }
                return@map BillingFlowParams
                    .newBuilder()
                    .setObfuscatedAccountId(Caltalia.deviceId())
                    .setProductDetailsParamsList(listOf(productDetailsParams!!))
                    .build()
            }
            .flatMapObservable { billingFlowParams ->
                billingClient.launchBillingFlow(activity, billingFlowParams)
                // The subject is returned only after launchBillingFlow is called. The result
                // arrives later through onPurchasesUpdated on the main thread, and firstOrError
                // takes the next update, whichever purchase it is about.
                purchasesSubject
            }
            .firstOrError()
            .map { (billingResult, purchases) ->
                return@map when (billingResult.responseCode) {
                    // An OK update must contain a purchase listing productId; if none does, first
                    // throws and the Single fails.
                    BillingResponseCode.OK -> {
                        val purchase = purchases
                            .first { it.products.contains(productId) }

                        when (purchase.purchaseState) {
                            // A completed payment becomes Purchased, with its purchase info for
                            // acknowledging or granting.
                            Purchase.PurchaseState.PURCHASED -> {
                                PurchaseResult.Purchased(
                                    internalOrderId,
                                    purchase.toPurchaseInfo()
                                )
                            }
                            // A pending payment has not been charged yet, so it is reported
                            // separately from Purchased.
                            Purchase.PurchaseState.PENDING -> {
                                PurchaseResult.Pending(
                                    internalOrderId,
                                    purchase.toPurchaseInfo()
                                )
                            }
                            else -> {
                                // Any other purchase state maps to Unspecified.
                                PurchaseResult.Unspecified(internalOrderId)
                            }
                        }
                    }
                    // A user cancel is a normal result rather than an error.
                    BillingResponseCode.USER_CANCELED -> {
                        PurchaseResult.Cancelled(internalOrderId)
                    }
                    else -> {
                        // Any other response code is wrapped as an Error result carrying the
                        // internalOrderId, so the Single still succeeds.
                        val error = BillingException(
                            billingResult.responseCode,
                            billingResult.debugMessage
                        )
                        PurchaseResult.Error(internalOrderId, error)
                    }
                }
            }


    /**
     * Builds one price entry per configured product. In-app entries come first, then
     * subscriptions, in the order the client returns them.
     */
    override fun getLocalPrices(): Single<List<BillingLocalPrice>> =
        awaitConnection()
            .flatMap {
                // Product ids are split by isSubscription because the client queries each product
                // type separately. Null ids are dropped.
                val subProductsIds =
                    googlePlayProducts.getAllProducts()
                        .filter { it.isSubscription }
                        .mapNotNull { it.productId }
                val oneTimeProductsIds =
                    googlePlayProducts.getAllProducts()
                        .filter { !it.isSubscription }
                        .mapNotNull { it.productId }
                // An empty id list completes at once with an empty list, so no query is sent for
                // that type.
                val oneTimeProductRequest = queryProductDetails(
                    oneTimeProductsIds,
                    BillingClient.ProductType.INAPP
                )

                val subsRequest = queryProductDetails(
                    subProductsIds,
                    BillingClient.ProductType.SUBS
                )

                // Both queries must succeed. If either fails, the whole price list fails.
                Single.zip(
                    oneTimeProductRequest,
                    subsRequest,
                    { oneTimePurchases: List<ProductDetails>, subsPurchases: List<ProductDetails> ->
                        val purchases = mutableListOf<BillingLocalPrice>()
                        oneTimePurchases.forEach {sku->
                            val price = sku.oneTimePurchaseOfferDetails
                            // Micros are divided by a million, so 4_990_000 micros gives
                            // priceFloat 4.99. A missing offer falls back to 1 micro, with an
                            // empty price and currency.
                            val priceInLong = price?.priceAmountMicros ?: 1L
                            purchases.add(
                                BillingLocalPrice(
                                    id = sku.productId,
                                    price = price?.formattedPrice ?: "",
                                    sign = price?.priceCurrencyCode ?: "",
                                    priceFloat = priceInLong.toFloat() / 1_000_000
                                )
                            )
                        }
                        // Each subscription is priced from the last pricing phase of its first
                        // offer.
                        subsPurchases.forEach {sku->
                            val detailsFirst = sku.subscriptionOfferDetails?.first()
                            val pricingPhases = detailsFirst?.pricingPhases?.pricingPhaseList?.last()
                            val billingPeriod = pricingPhases?.billingPeriod

                            // The ISO-8601 billing period sets the divisor. "P1W" parses to 7
                            // days, giving weeks 1 and months 0. "P3M" gives months 3. "P1Y" gives
                            // months 12, so a 59.99 yearly price has pricePerPeriod of about 5.0
                            // per month.
                            val period = Period.parse(billingPeriod)
                            val weeks: Int = period.days / 7
                            val months: Int = period.months + 12 * period.years

                            val priceInLong = pricingPhases?.priceAmountMicros ?: 1L
                            val price = priceInLong.toFloat() / 1_000_000
                            purchases.add(
                                BillingLocalPrice(
                                    id = sku.productId,
                                    price = pricingPhases?.formattedPrice ?: "",
                                    sign = pricingPhases?.priceCurrencyCode ?: "",
                                    priceFloat = price,
                                    // price per month or week of the billing period
                                    pricePerPeriod = price/(months + weeks),
                                    isPeriodWeek = weeks != 0,
                                    isPeriodMonth = months != 0,
                                )
                            )
                        }
                        purchases
                    }
                )
            }

    /**
     * Called by the billing client for every purchase update, whether or not launchPurchaseFlow
     * started it.
     */
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        AppLogger.log("[$LOG_TAG] onPurchasesUpdated: [${billingResult.responseCode} | ${billingResult.debugMessage}]")
        purchases?.forEach{p->
            AppLogger.log("[$LOG_TAG] >>> $p")
        }
        AppLogger.log("[$LOG_TAG] // ------------------- END PURCHASES --------------------")
        // A null list becomes an empty one, so subscribers always get a non-null list.
        purchasesSubject.onNext(billingResult to (purchases ?: emptyList()))
    }

    /**
     * The product type is not known here, so the id is queried as both in-app and subscription.
     */
    override fun getProductDetails(productId: String): Single<ProductSpec> =
        awaitConnection()
            .flatMap {
                AppLogger.log("[$LOG_TAG] getProductDetails for $productId")
                val inAppsRequest = queryProductDetails(
                    listOf(productId),
                    BillingClient.ProductType.INAPP
                )
                val subsRequest = queryProductDetails(
                    listOf(productId),
                    BillingClient.ProductType.SUBS
                )
                // In-app details win when both return a match. If neither returns one, first()
                // fails the Single.
                return@flatMap Single.zip(
                    inAppsRequest,
                    subsRequest,
                    { inApps, subs ->
                        inApps.ifEmpty { subs }.first().toProductSpec()
                    })
            }

    /**
     * Combines owned in-app items and subscriptions into one list, in-app first. A failure in
     * either query fails the result.
     */
    override fun getProducts() =
        awaitConnection()
            .flatMap {
                Single.zip(
                    queryOwnedItems(BillingClient.ProductType.INAPP),
                    queryOwnedItems(BillingClient.ProductType.SUBS),
                    { inAppPurchases: List<OwnedProduct>, subsPurchases: List<OwnedProduct> ->
                        inAppPurchases + subsPurchases
                    }
                )
            }

    /**
     * Maps the caller's ProductType to the client's type string and returns the history records
     * for that type only.
     */
    override fun getPurchaseHistory(type: ProductType) =
        awaitConnection()
            .flatMap {
                queryPurchases(type.toProductTypeString())
            }

    /**
     * The history callback may give a null list, which onQueryHistoryResult treats as empty.
     */
    private fun queryPurchases(skuType: String): Single<List<PurchaseHistoryItem>> =
        Single.create<List<PurchaseHistoryItem>> { emitter -> subscribeQueryHistory(skuType, this, emitter) }

    /**
     * Adapts queryProductDetailsAsync to a Single. The companion helper does the work and takes
     * this repository explicitly so it can reach the private client.
     */
    private fun queryProductDetails(
        skus: List<String>,
        type: String
    ): Single<List<ProductDetails>> =
        Single.create<List<ProductDetails>> { emitter ->
            subscribeQueryProductDetails(
                skus,
                this,
                type,
                emitter
            )
        }

    /**
     * Two steps: read the owned purchases of a type, then fetch details for their product ids and
     * pair each purchase with its details.
     */
    private fun queryOwnedItems(productType: String): Single<List<OwnedProduct>> =
        Single
            .create<List<PurchaseInfo>> { emitter ->
                subscribeQueryPurchases(
                    this,
                    productType,
                    emitter
                )
            }
            .flatMap { checkoutSummaryList ->
                val checkoutSummarySingle = Single.just(checkoutSummaryList)
                // No owned purchases gives an empty id list, which completes without a query and
                // yields an empty result.
                val list = checkoutSummaryList.map { it.productId }
                // Each purchase must have matching details, or first throws and the Single fails.
                Single.zip(checkoutSummarySingle, queryProductDetails(list, productType),
                    { checkoutSummary, productDetails ->
                        checkoutSummary.map { purchaseInfo ->
                            val productDetail =
                                productDetails.first { it.productId == purchaseInfo.productId }
                            OwnedProduct(productDetail.toProductSpec(), purchaseInfo)
                        }
                    })
            }

    // Waits until the billing client reports a successful connection
    private fun awaitConnection(): Single<Boolean> =
        connectionObservable
            .filter { it }
            .firstOrError()

    /**
     * The payload factory runs only on OK, so success values are built only when the result is
     * used.
     */
    private fun <T : Any> emitResult(
        emitter: SingleEmitter<T>,
        result: BillingResult,
        resultPayloadFactory: () -> T,
        tag: String
    ) {
        // Only OK is success. Every other code, including USER_CANCELED, becomes a
        // BillingException error.
        if (result.responseCode == OK) {
            AppLogger.log("[$LOG_TAG] $tag, success, emit result to downstream")
            emitter.onSuccess(resultPayloadFactory())
        } else {
            val error = BillingException(result.responseCode, result.debugMessage)
            AppLogger.log("[$LOG_TAG] $tag error: [$error]")
            emitter.onError(error)
        }
    }

    /**
     * The helpers get the repository as a parameter, because companion members have no instance of
     * their own.
     */
    companion object {
        private const val LOG_TAG = "GOOGLE_PLAY_BILLING"

        /**
         * Reads the purchases the client currently returns for the given type and hands them to
         * onQueryPurchasesResult.
         */
        private fun subscribeQueryPurchases(
            repository: GooglePlayBillingRepository,
            type: String,
            emitter: SingleEmitter<List<PurchaseInfo>>,
        ) {
            val params = QueryPurchasesParams.newBuilder().setProductType(type).build()
            repository.billingClient.queryPurchasesAsync(params) { billingResult, purchasesList ->
                onQueryPurchasesResult(
                    emitter,
                    billingResult,
                    purchasesList
                )
            }
        }

        /**
         * On OK every purchase maps to PurchaseInfo. Otherwise the Single fails with the code and
         * debug message.
         */
        private fun onQueryPurchasesResult(
            emitter: SingleEmitter<List<PurchaseInfo>>,
            result: BillingResult,
            purchasesList: List<Purchase>,
        ) {
            if (result.responseCode == OK) {
                emitter.onSuccess(purchasesList.map { it.toPurchaseInfo() })
            } else {
                emitter.onError(BillingException(result.responseCode, result.debugMessage))
            }
        }

        /**
         * Builds one product entry per id, all with the same type, so in-app and subscription ids
         * need separate calls.
         */
        private fun subscribeQueryProductDetails(
            skus: List<String>,
            repository: GooglePlayBillingRepository,
            type: String,
            emitter: SingleEmitter<List<ProductDetails>>,
        ) {
            // Returns before calling the client, so an empty id list never sends a query.
            if (skus.isEmpty()) {
                emitter.onSuccess(emptyList())
                return
            }

            val products = skus.map {
                QueryProductDetailsParams.Product.newBuilder()
                .setProductId(it)
                .setProductType(type)
                .build()
            }
            val params = QueryProductDetailsParams
                .newBuilder()
                .setProductList(products)
                .build()
            repository.billingClient.queryProductDetailsAsync(params) { result, skuDetailsList ->
                onQueryProductDetailsResult(
                    repository,
                    emitter,
                    result,
                    skuDetailsList
                )
            }
        }

        /**
         * Forwards the client's list unchanged on OK and fails the Single otherwise.
         */
        private fun onQueryProductDetailsResult(
            repository: GooglePlayBillingRepository,
            emitter: SingleEmitter<List<ProductDetails>>,
            result: BillingResult,
            skuDetailsList: MutableList<ProductDetails>,
        ) {
            repository.emitResult(
                emitter,
                result,
                { skuDetailsList },
                "Query sku details"
            )
        }

        /**
         * Emits true at once if the client is ready. Otherwise it starts a connection and emits
         * its outcome.
         */
        private fun connectBillingClient(
            repository: GooglePlayBillingRepository,
            emitter: ObservableEmitter<Boolean>,
        ) {
            // Ready clients skip startConnection, so a shared connection is not started twice.
            if (repository.billingClient.isReady) {
                AppLogger.log("[$LOG_TAG] client is already connected, emit success")
                emitter.onNext(true)
            } else {
                AppLogger.log("[$LOG_TAG] client is not connected, init connection")
                repository.billingClient.startConnection(object : BillingClientStateListener {
                    // A disconnect emits false, which awaitConnection filters out. Waiting callers
                    // keep waiting for a later true on this emitter.
                    override fun onBillingServiceDisconnected() {
                        AppLogger.log("[$LOG_TAG] onBillingServiceDisconnected, emit error")
                        emitter.onNext(false)
                    }

                    // Setup counts as success only with OK. Any other code emits false.
                    override fun onBillingSetupFinished(billingResult: BillingResult) {
                        AppLogger.log("[$LOG_TAG] onBillingSetupFinished, code is ${billingResult.responseCode}, ${billingResult.debugMessage}")
                        val res = billingResult.responseCode == OK
                        AppLogger.log("[$LOG_TAG] emit -> $res")
                        emitter.onNext(res)
                    }
                })
            }
        }

        /**
         * Queries the purchase history for one product type and passes the result to
         * onQueryHistoryResult.
         */
        private fun subscribeQueryHistory(
            skuType: String,
            repository: GooglePlayBillingRepository,
            emitter: SingleEmitter<List<PurchaseHistoryItem>>,
        ) {
            val params =
                QueryPurchaseHistoryParams
                    .newBuilder()
                    .setProductType(skuType)
                    .build()

            repository.billingClient.queryPurchaseHistoryAsync(params) { result, list ->
                onQueryHistoryResult(
                    repository,
                    emitter,
                    result,
                    list
                )
            }
        }

        /**
         * Each record maps to a PurchaseHistoryItem only on OK. A null list gives an empty result.
         */
        private fun onQueryHistoryResult(
            repository: GooglePlayBillingRepository,
            emitter: SingleEmitter<List<PurchaseHistoryItem>>,
            result: BillingResult,
            list: MutableList<PurchaseHistoryRecord>?,
        ) {
            repository.emitResult(
                emitter,
                result,
                { list.orEmpty().map { it.toPurchaseHistoryItem() } },
                "Query history"
            )
        }
    }
}
