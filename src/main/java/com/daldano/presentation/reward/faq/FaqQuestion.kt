/*
 * Lists the three cashback FAQ entries, each pairing a question string resource with its answer
 * string resource; the FAQ screens pass these constants between destinations.
 */
package com.daldano.presentation.reward.faq

import androidx.annotation.Keep
import androidx.annotation.StringRes
import com.cleverapps.english.R

@Keep
enum class FaqQuestion(@StringRes val questionStringRes: Int, @StringRes val answerStringRes: Int) {
    HOW_TO_EARN(R.string.faq_how_to_earn_question, R.string.faq_how_to_earn_answer),
    HOW_TO_WITHDRAW(R.string.faq_how_to_withdraw_question, R.string.faq_how_to_withdraw_answer),
    WHO_TO_ASK(R.string.faq_who_to_ask_question, R.string.faq_who_to_ask_answer),
}
