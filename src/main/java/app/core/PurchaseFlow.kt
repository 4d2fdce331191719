/*
 * Runs one in-app purchase as an Rx Single. It first refreshes and checks subscription state, and
 * an active subscription ends the flow at once with a fixed Restored result. Otherwise it loads
 * product details, then checks purchase history so that checkout analytics learns whether the
 * product was bought before. It launches billing on the main thread with the order id that
 * analytics returned. Finally, on the io scheduler, it records completion and refreshes access
 * state before emitting the result, and errors are logged but still reach the subscriber.
 */
package app.core

import android.app.Activity
import com.daldano.data.server.OffersItem
import com.daldano.data.server.ProductsItem
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class PurchaseFlow @Inject constructor(
    private val inAppBilling: BillingService,
    private val registerCheckoutStartUseCase: CheckoutAnalytics,
    private val registerCheckoutCompleteUseCase: CheckoutCompleteAnalytics,
    private val checkSubscriptionStatusUseCase: AccessStateManager
) {

    fun execute(
        activity: Activity,
        offer: OffersItem,
        product: ProductsItem,
        purchaseScreen: PaywallScreen
    ): Single<PurchaseResult> =
        checkSubscriptionStatusUseCase
            .hasAnyActiveSubscriptionAfterUpdate()
            .flatMap { isSubscribed ->
                if (isSubscribed) {
                    // Billing is skipped entirely when access is already active.
                    Single.just(restoredPurchase())
                } else {
                    // A null productId throws here, and flatMap turns that into an error of the
                    // returned Single.
                    val productId = product.productId!!
                    inAppBilling
                        .getProductDetails(productId)
                        .doOnSubscribe {
                            AppLogger.log("[PURCHASE_USE_CASE] executing PurchaseUseCase for:")
                            AppLogger.log("[PURCHASE_USE_CASE] offer: $offer")
                            AppLogger.log("[PURCHASE_USE_CASE] product: $product")
                        }
                        .subscribeOn(Schedulers.io())
                        .flatMap { details ->
                            AppLogger.log("[PURCHASE_USE_CASE] received product details: $details")
                            inAppBilling
                                .getPurchaseHistory(details.spec)
                                .map { list -> list.any { it.productId == product.productId } }
                                .map { isRestored ->
                                    registerCheckoutStartUseCase.startCheckout(
                                        hasAlreadyBoughtProduct = isRestored,
                                        product = product,
                                        offer = offer,
                                        purchaseScreen = purchaseScreen
                                    )
                                }
                                .observeOn(AndroidSchedulers.mainThread())
                                .flatMap { orderId ->
                                    AppLogger.log("[PURCHASE_USE_CASE] Start purchase flow: [${product.productId}:${details.spec}:$orderId")
                                    inAppBilling.launchPurchaseFlow(
                                        productId = productId,
                                        type = details.spec,
                                        internalOrderId = orderId,
                                        activity = activity
                                    )
                                }
                        }
                        // Back off the main thread: what follows reads and writes the databases.
                        .observeOn(Schedulers.io())
                        .flatMap { result ->
                            AppLogger.log("[PURCHASE_USE_CASE] Purchase flow result: $result")
                            // Completion is registered before access is refreshed, and the result
                            // is emitted only after both succeed; a failure in either one fails
                            // the Single.
                            registerCheckoutCompleteUseCase
                                .register(result)
                                .andThen(
                                    Single.just(result)
                                        .flatMap { refreshAccessThenResult(it) }
                                )
                        }
                        .doOnError(::logError)
                }
            }

    /**
     * Result for an already active subscription: every id is the literal "restored", purchaseTime
     * is 0, and all flags are set to purchased, auto-renewing and acknowledged.
     */
    private fun restoredPurchase(): PurchaseResult =
        PurchaseResult.Restored(
            "restored",
            PurchaseInfo(
                purchaseId = "restored",
                orderId = "restored",
                productId = "restored",
                purchaseTime = 0,
                purchaseState = PurchaseState.PURCHASED,
                isAutoRenewing = true,
                isAcknowledged = true
            )
        )

    /**
     * Waits for updateAccessState, discards its value and passes the purchase result through; a
     * failed update fails the result.
     */
    private fun refreshAccessThenResult(purchaseResult: PurchaseResult): Single<PurchaseResult> {
        return checkSubscriptionStatusUseCase
            .updateAccessState()
            .map { purchaseResult }
    }

    /**
     * Logs the error class and the error, then reports it to CrashlyticsManager; doOnError only
     * observes, so the error still propagates.
     */
    private fun logError(error: Throwable) {
        AppLogger.log("[PURCHASE_USE_CASE] Purchase flow error: ${error::class.java}")
        AppLogger.logError(error)
        CrashlyticsManager.from().logError(error)
    }

    companion object
}
