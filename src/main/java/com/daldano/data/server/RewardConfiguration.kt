package com.daldano.data.server

/**
 * Cashback periods of an activated promocode, dates as the backend writes them (parsed by
 * DateUtils.parseDate), and the cashback earned per day with a full goal.
 */
data class RewardConfiguration(
    val cashbackStartDate: String? = null,
    val cashbackEndDate: String? = null,
    val withdrawalStartDate: String? = null,
    val withdrawalEndDate: String? = null,
    val defaultCashbackAmount: Float? = null
)
