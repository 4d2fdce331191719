/*
 * Presenter for reporting problems with a sentence exercise. The view toggles error types and
 * edits free text. sendReport validates them and checks connectivity, then loads the sentence on
 * the io scheduler and sends the report for its translation. On success the view shows content
 * again, and the sentence and its word are reloaded to log an analytics event. trainingId and
 * trainingType must be set first.
 */
package app.core

import com.daldano.domain.analytics.AnalyticsFormatter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class SentenceWordsTraining @Inject constructor(
    private val wordsInSentencesUseCase: WordsInSentencesTrainingUseCase,
    private val networkUtilImpl: ConnectivityChecker,
    private val wordRepository: WordsRepository,
    private val analytics: AnalyticsManager
) : BasePresenter2<ProgressView>() {
    var trainingId = 0L
    lateinit var trainingType: ExerciseType2
    private var errorText = ""
    /**
     * LinkedHashSet keeps the order in which types were chosen, which is the order their values
     * reach analytics.
     */
    private val errorTypes: MutableSet<ErrorType> = LinkedHashSet()

    private fun onReportSent() {
        getView()?.showContent()
        loadSentenceWords()
    }

    private fun loadSentenceWords() {
        // Pairs the sentence with the word it refers to, so the event carries both ids and texts.
        wordsInSentencesUseCase.getSentence(trainingId)
            .flatMap { sentence ->
                wordRepository.getWordById(sentence.wordId)
                    .map { word -> sentence to word }
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<Pair<TranslationSentenceModel, WordModel>> { p ->
                analytics.trackEvent(
                    WordInSentenceClaimEvent(
                        type = AnalyticsFormatter.wordsInSentenceExerciseToString(trainingType),
                        sentenceId = trainingId,
                        sentenceText = p.first.writing,
                        wordId = p.second.id,
                        wordText = p.second.writing,
                        claim = errorTypes.map { it.value },
                        claimText = errorText
                    )
                )
            }, SentenceErrorHandler.INSTANCE).also { addDisposable(it) }
    }

    /**
     * Each call flips membership, so choosing the same type twice leaves it unselected.
     */
    fun toggleErrorType(errorType: ErrorType) {
        if (errorTypes.contains(errorType)) errorTypes.remove(errorType)
        else errorTypes.add(errorType)
    }

    fun onErrorTextChanged(text: String) {
        errorText = text
        // Clears any shown error once the text changes; blank text is rejected only when
        // ErrorOther is chosen.
        getView()?.setError(false)
    }

    fun sendReport() {
        // With ErrorOther selected and blank text, nothing is sent and the view shows an error.
        if (errorTypes.contains(ErrorType.ErrorOther) && errorText.isBlank()) {
            getView()?.setError(true)
            return
        }
        // When offline, the view is asked to offer a retry and no request is made.
        if (!networkUtilImpl.isEnabled) {
            getView()?.onRetry()
            return
        }
        wordsInSentencesUseCase.getSentence(trainingId).flatMapCompletable { p ->
            wordsInSentencesUseCase.sendAnswerReport(p.translationId, errorTypes, errorText)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            this@SentenceWordsTraining::onReportSent,
            Consumer<Throwable> { e ->
                SendReportErrorHandler.INSTANCE.accept(e)
                // Any failure while loading or sending ends here, and the selections are kept for
                // a retry.
                getView()?.onRetry()
            }
        ).also { addDisposable(it) }
    }

    enum class ErrorType(val value: String) {
        ErrorInEnglish("spelling"), ErrorInTranslation("translation"), ErrorInVoiceover("sound"),
        ErrorShouldBeAccepted("should_accept"), ErrorOther("other")
    }

    /**
     * Only prints the stack trace; the view is not updated here, sendReport asks it to offer a
     * retry.
     */
    private class SendReportErrorHandler<T> : Consumer<T> {
        override fun accept(t: T) {
            handleError(t as Throwable)
        }

        private fun handleError(it: Throwable) {
            it.printStackTrace()
        }

        companion object {
            val INSTANCE = SendReportErrorHandler<Throwable>()
        }
    }

    /**
     * Like SendReportErrorHandler, this only prints the stack trace, here for a failed analytics
     * lookup.
     */
    private class SentenceErrorHandler<T> : Consumer<T> {
        override fun accept(t: T) {
            handleError(t as Throwable)
        }

        private fun handleError(it: Throwable) {
            it.printStackTrace()
        }

        companion object {
            val INSTANCE = SentenceErrorHandler<Throwable>()
        }
    }
}
