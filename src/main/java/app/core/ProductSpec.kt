package app.core

/** What the store says a product is; [spec] is its kind. */
sealed class ProductSpec(val productId: String, val spec: ProductType) {

    class InApp(productId: String) : ProductSpec(productId, ProductType.IN_APP) {
        override fun toString() = "InApp($productId)"
    }

    /** [subscriptionPeriod] and [trialPeriod] hold what the store's pricing phases give for them. */
    class Subscription(productId: String, val subscriptionPeriod: String, val trialPeriod: String) :
        ProductSpec(productId, ProductType.SUBSCRIPTION) {
        override fun toString() = "Subscription($productId, $subscriptionPeriod, $trialPeriod)"
    }
}

typealias InAppProductSpec = ProductSpec.InApp
typealias SubscriptionProductSpec = ProductSpec.Subscription
