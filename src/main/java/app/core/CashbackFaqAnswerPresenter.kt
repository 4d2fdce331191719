package app.core

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.daldano.presentation.settings.SettingsFragment
import javax.inject.Inject

/** One FAQ answer: its links open in the browser, its e-mail address writes to support. */
class CashbackFaqAnswerPresenter @Inject constructor(
    private val context: Context,
    private val feedbackEmailSender: FeedbackEmailSender
) : BasePresenter2<Any>() {

    /** The question's resource entry name, the same in every language. */
    var openedQuestion: String? = null
        private set

    fun onScreenOpened(questionName: String) {
        openedQuestion = questionName
    }

    fun onWriteToSupportClicked(writeUsData: SettingsFragment.WriteUsData) {
        feedbackEmailSender.sendFeedbackEmail(writeUsData.subjectTemplate, true, writeUsData.dialogTitle)
    }

    fun onLinkClicked(link: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
