/*
 * Turns the reward data into the ordered question-and-answer rows of the cashback info list.
 */
package app.core

import android.content.res.Resources
import com.cleverapps.english.R

/** The cashback info list: balance, how to earn, the withdrawal status if any, how to withdraw. */
object CashbackInfoMapper {

    fun formatItems(resources: Resources, data: RewardManager.FullRewardData): List<QuestionnaireItem> {
        val items = mutableListOf<QuestionnaireItem>(QuestionnaireItem.Balance(data.balance))
        items += QuestionnaireItem.Question(resources.getString(R.string.faq_how_to_earn_question))
        items += QuestionnaireItem.Answer(resources.getString(R.string.faq_how_to_earn_answer), 0, false)
        val status = data.status
        // Status values 1 to 5 pick array entries 0 to 4, e.g. status 3 shows the third string; a
        // null status or a value outside that range leaves the status section out.
        if (status != null && status.status in 1..5) {
            items += QuestionnaireItem.Question(resources.getString(R.string.cashback_withdrawal_status))
            items += QuestionnaireItem.Answer(resources.getStringArray(R.array.cashback_withdrawal_statuses)[status.status - 1], 0, false)
        }
        items += QuestionnaireItem.Question(resources.getString(R.string.faq_how_to_withdraw_question))
        // The only answer built with true, which is what makes the adapter show the PayPal button
        // under it.
        items += QuestionnaireItem.Answer(resources.getString(R.string.faq_how_to_withdraw_answer), 0, true)
        return items
    }
}
