package app.core

import com.google.gson.Gson
import io.reactivex.rxjava3.core.Completable
import javax.inject.Inject

/**
 * Stores the store's local prices of the app's products (as JSON in the localPrices preference,
 * which PurchaseOffers reads); a failing billing client leaves the stored prices as they were.
 */
class UpdateLocalPriceUseCase @Inject constructor(
    private val billingService: BillingService,
    appPreferences: PreferenceStore
) {
    private var localPrices: String by appPreferences.localPrices()

    fun execute(): Completable = Completable.fromAction {
        localPrices = Gson().toJson(billingService.getLocalPrices().blockingGet())
    }
}
