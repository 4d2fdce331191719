package app.core

class MistakeDialogPresenter(
    private val speechUseCase: SpeechPlayer,
) : BasePresenter2<WordView>(), SpeechRateHolder.SpeechListener {

    private var selectedWordId = 0L
    private var mistakeDialogDataModel: AnswerFeedback? = null

    fun setMistakeDialogData(mistakeDialogDataModel: AnswerFeedback) {
        this.mistakeDialogDataModel = mistakeDialogDataModel
        mistakeDialogDataModel?.let {
            val primaryWordData = mistakeDialogDataModel.correctAnswer
            val secondaryWordData = mistakeDialogDataModel.userAnswer
            // The user's answer gets audio only when it has an id; the correct answer always gets
            // audio.
            view?.showWordSecondary(
                secondaryWordData.title,
                secondaryWordData.subTitle,
                secondaryWordData.transliteration,
                hasAudio = secondaryWordData.id != null,
            )
            view?.showWordPrimary(
                primaryWordData.title,
                primaryWordData.subTitle,
                primaryWordData.transliteration,
                hasAudio = true,
            )
        }
    }

    fun onAnswerChecked(isCorrect: Boolean) {
        // With no data or no id, 0 is chosen and still passed to speakWord.
        selectedWordId = if (isCorrect) {
            mistakeDialogDataModel?.correctAnswer?.id ?: 0L
        } else {
            mistakeDialogDataModel?.userAnswer?.id ?: 0L
        }
        // This presenter receives the start and completion callbacks.
        speechUseCase.speakWord(selectedWordId, SpeechRateHolder.SpeechSpeed.NORMAL, this)
    }

    /**
     * Clears the playing state on both sides before playback begins.
     */
    override fun onSpeechStarted(wordId: Long, speechSpeed: SpeechRateHolder.SpeechSpeed) {
        view?.showResult(correctAnswer = true, playing = false)
        view?.showResult(correctAnswer = false, playing = false)
    }

    override fun onSpeechFinished(wordId: Long, speechSpeed: SpeechRateHolder.SpeechSpeed) {
        // Compares the stored selection, not the callback's wordId; no data or no correct id marks
        // the user's side.
        val isCorrect = mistakeDialogDataModel?.correctAnswer?.id?.let {
            selectedWordId == it
        } ?: false
        view?.showResult(correctAnswer = isCorrect, playing = true)
    }
}
