package app.core

import javax.inject.Inject

/** FAQ list: a question opens its answer, the footer writes to support by e-mail. */
class CashbackFaqPresenter @Inject constructor(
    private val feedbackEmailSender: FeedbackEmailSender
) : BasePresenter2<SettingsFaqView>() {

    fun onFaqEventClicked(event: CashbackFaqAdapterEvent) {
        when (event) {
            is CashbackFaqAdapterEvent.QuestionClicked -> view?.showQuestion(event.question)
            CashbackFaqAdapterEvent.WriteToSupportClicked -> view?.getSettingsSection()?.let {
                feedbackEmailSender.sendFeedbackEmail(it.subjectTemplate, true, it.dialogTitle)
            }
        }
    }
}
