/*
 * Names paywall screens by a numeric id and a readable name; the ids skip values (0, 1, 5, 7, 8,
 * 9), so an entry's ordinal does not match its screenId.
 */
package app.core

/**
 * Use ONLY LOWERCASE for [screenReadableName].
 */
enum class PaywallScreen(val screenId: Int, val screenReadableName: String) {
    SCREEN_ONBOARDING_OPTIMISM(0, "optimizm"),
    SCREEN_FIRST_DAY_AFTER_TRAINING(1, "first_day_after_training"),
    SCREEN_FOREVER(5, "forever_offer_3day"),
    SCREEN_PAYWALL_CHALLENGE(7, "welcome_main"),
    SCREEN_TRIAL_PROGRESS(8, "trial_expired_progress"),
    SCREEN_TRIAL_NO_PROGRESS(9, "trial_expired_no_progress");
}
