/*
 * Forwards dismiss and confirm to the attached ProgressView2; each does nothing while getView()
 * returns null.
 */
package app.core

class FeedbackPresenter2 @javax.inject.Inject constructor() : BasePresenter2<ProgressView2>() {

    fun dismiss() {
        getView()?.showProgress()
    }

    fun confirm() {
        getView()?.openWordsInSentencesIntro()
    }
}
