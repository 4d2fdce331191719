package app.core

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * Sends the text of the feedback screen to the backend; blank text is not sent.
 */
class FeedbackPresenter @Inject constructor(
    private val feedbackSender: FeedbackSender
) : BasePresenter2<FeedbackView>() {

    fun sendFeedback(text: String) {
        if (text.isBlank()) return
        // The form gives way to the thank-you state at once; a failed send is only logged.
        view?.hideElements()
        addDisposable(
            feedbackSender.sendFeedback(text.trim())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ AppLogger.log("[FeedbackPresenter] feedback sent") }, AppLogger::logError)
        )
    }
}
