/*
 * Describes a cashback withdrawal request as an analytics event whose parameters are the email,
 * the balance-formatted sum and the correctness flag.
 */
package app.core

import com.daldano.domain.analytics.AppEvent

internal class CashbackWithdrawalEvent(private val email: String, private val sum: Float, private val isCorrect: Boolean) : AppEvent(CashbackEventName.CashbackWithdrawalRequested) {
  override fun getParams(): Map<String, Any> = mapOf(
      "email" to email,
      "sum" to TextFormatter.formatBalance(sum),
      "isCorrect" to isCorrect
  )

}
