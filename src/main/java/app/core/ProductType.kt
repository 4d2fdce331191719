package app.core

/** The two kinds of Play products: one-time (in-app) and subscription. */
enum class ProductType {
    IN_APP,
    SUBSCRIPTION
}
