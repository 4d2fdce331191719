/*
 * Sales and paywall screen events, each holding the string key it exposes through KeyedItem.
 */
package app.core

enum class SalesEvent(override val key: String) : KeyedItem {
    /**
     * The key strings are kept exactly as written, with spellings such as "optimizm". Renaming a
     * constant leaves its key unchanged, but editing a key string changes the key that callers
     * see.
     */
    OptimismDialogShown("sales_optimizm_shown"),
    OptimismDialogClosed("sales_optimizm_closed"),
    ForeverOfferShown("sales_forever_offer"),
    TrialExpiredShown("sales_trial_expired"),
    SettingsOfferShown("sales_settings_offer_shown"),
    TrialBannerShown("trial_banner_opened"),
    SalesBannerShown("sales_banner_opened"),
    TrialExpiredProductChosen("trial_expired_product_chosen"),
    TrialExpiredClosed("trial_expired_closed"),
    TrialExpiredSliderShown("trial_expired_slider"),
    TutorialPaywallShown("paywall_tutorial"),
    TutorialPaywallClosed("paywall_tutorial_closed")
}
