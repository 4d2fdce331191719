/*
 * Builds the navigation request from the cashback FAQ list to its answer screen: the companion
 * factory wraps a FaqQuestion in a NavArgsProvider whose action id doubles as destination id and
 * whose arguments bundle carries the question under the key "faqQuestion".
 */
package com.daldano.presentation.reward.faq

import android.os.Bundle
import android.os.Parcelable
import app.core.NavArgsProvider
import com.cleverapps.english.R
import java.io.Serializable

class CashbackFaqDirections private constructor() {
  data class ActionCashbackFaqFragmentToCashbackFaqAnswerFragment(
    val faqQuestion: FaqQuestion
  ) : NavArgsProvider {
    public override val actionId: Int = R.id.action_cashbackFaqFragment_to_cashbackFaqAnswerFragment

    public override val destinationId: Int
      get() = actionId

    public override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        // FaqQuestion is an enum that does not implement Parcelable, so this check fails and the
        // Serializable branch runs, since every Kotlin enum is Serializable; the exception is
        // reached only if the type becomes neither.
        if (Parcelable::class.java.isAssignableFrom(FaqQuestion::class.java)) {
          val parcelable: Parcelable = faqQuestion as Parcelable
          result.putParcelable("faqQuestion", parcelable)
        } else if (Serializable::class.java.isAssignableFrom(FaqQuestion::class.java)) {
          val serializable: Serializable = faqQuestion
          result.putSerializable("faqQuestion", serializable)
        } else {
          throw UnsupportedOperationException(FaqQuestion::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  public companion object {
    public fun actionCashbackFaqFragmentToCashbackFaqAnswerFragment(faqQuestion: FaqQuestion):
        NavArgsProvider = ActionCashbackFaqFragmentToCashbackFaqAnswerFragment(faqQuestion)
  }
}
