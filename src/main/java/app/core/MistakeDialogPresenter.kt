/*
 * Drives a dialog that compares a user's answer with the correct one: it shows both words, speaks
 * the chosen word and reveals the result when speech ends. setMistakeDialogData must run first,
 * because onAnswerChecked and onSpeechFinished read the stored model and fall back to id 0 or to
 * false without it.
 */
package app.core

class MistakeDialogPresenter @javax.inject.Inject constructor(
    private val speechUseCase: SpeechPlayer,
) : BasePresenter2<WordView>(), SpeechRateHolder.SpeechListener {

    private var selectedWordId = 0L
    private var mistakeDialogDataModel: AnswerFeedback? = null

    fun setMistakeDialogData(mistakeDialogDataModel: AnswerFeedback) {
        this.mistakeDialogDataModel = mistakeDialogDataModel
        mistakeDialogDataModel?.let {
            val primaryWordData = mistakeDialogDataModel.correctAnswer
            val secondaryWordData = mistakeDialogDataModel.userAnswer
            // The user's word offers sound only when it has an id; the correct word always does.
            view?.showWordSecondary(
                secondaryWordData.title,
                secondaryWordData.subTitle,
                secondaryWordData.transliteration,
                isSoundAvailable = secondaryWordData.id != null,
            )
            view?.showWordPrimary(
                primaryWordData.title,
                primaryWordData.subTitle,
                primaryWordData.transliteration,
                isSoundAvailable = true,
            )
        }
    }

    fun onAnswerChecked(isCorrect: Boolean) {
        selectedWordId = if (isCorrect) {
            mistakeDialogDataModel?.correctAnswer?.id ?: 0L
        } else {
            mistakeDialogDataModel?.userAnswer?.id ?: 0L
        }
        speechUseCase.speakWord(selectedWordId, SpeechRateHolder.SpeechSpeed.NORMAL, this)
    }

    override fun onSpeechStarted(wordId: Long, speechSpeed: SpeechRateHolder.SpeechSpeed) {
        view?.showResult(isCorrect = true, isAnimate = false)
        view?.showResult(isCorrect = false, isAnimate = false)
    }

    override fun onSpeechFinished(wordId: Long, speechSpeed: SpeechRateHolder.SpeechSpeed) {
        // True only when the spoken id matches the correct answer's id: with correct id 5 and user
        // id 9, onAnswerChecked(false) speaks 9 and shows an incorrect result.
        val isCorrect = mistakeDialogDataModel?.correctAnswer?.id?.let {
            selectedWordId == it
        } ?: false
        view?.showResult(isCorrect = isCorrect, isAnimate = true)
    }
}
