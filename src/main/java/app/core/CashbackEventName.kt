package app.core

/**
 * Event names of the cashback (reward) and B2B promocode program. The key, the snake_case of the
 * name, is what the trackers send.
 */
enum class CashbackEventName(override val key: String) : KeyedItem {
    B2BEnterPromocodeFailed("b2b_enter_promocode_failed"),
    B2BEnterPromocodeSuccess("b2b_enter_promocode_success"),
    B2BEnterPromocodeTap("b2b_enter_promocode_tap"),
    B2BProgramEnded("b2b_program_ended"),
    CashbackCheckStatus("cashback_check_status"),
    CashbackFaqTap("cashback_faq_tap"),
    CashbackRewardShown("cashback_reward_shown"),
    CashbackStatusChanged("cashback_status_changed"),
    CashbackTermsAcceptanceRequest("cashback_terms_acceptance_request"),
    CashbackTermsAccepted("cashback_terms_accepted"),
    CashbackWithdrawalPopupShown("cashback_withdrawal_popup_shown"),
    CashbackWithdrawalRequested("cashback_withdrawal_requested"),
    CashbackWriteToUs("cashback_write_to_us")
}
