package com.daldano.data.server

/**
 * State of the user's withdrawal: status 1 pending, 2 pending late, 3 paid, 4 error, 5 fraud.
 * date is when it was requested, in epoch milliseconds.
 */
data class WithdrawalStatus(
    val status: Int = 0,
    val amount: Float? = null,
    val email: String? = null,
    val date: Long? = null
)
