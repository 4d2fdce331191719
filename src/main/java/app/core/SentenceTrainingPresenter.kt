/*
 * Checks a learner's answer to a words-in-sentences exercise and pushes the outcome to an
 * AiAnswerView. startTraining stores the sentence id, answer and exercise type, then loads the
 * sentence; once it arrives, validateAnswer asks the use case whether the answer is correct, shows
 * the learner's answer and, for a wrong one, the correct answer plus an extra hint from
 * checkAnswer. The answer is held as Any: a List<String> of filled gaps for INSERT_WORD and a
 * String for the constructor types, and every method casts it by trainingType. isCorrect and
 * validationState are filled asynchronously, so showResult only reports them once those calls have
 * finished.
 */
package app.core

import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject

class SentenceTrainingPresenter @Inject constructor(
    private val wordsInSentencesUseCase: WordsInSentencesTrainingUseCase,
    private val speechUseCase: SpeechPlayer
) : BasePresenter2<AiAnswerView>() {

    companion object

    /**
     * Answer text with <m>...</m> around each gap, plus one flag per gap telling whether that gap
     * was answered right; an empty spans list means the text has no graded gaps.
     */
    class AnswerSpanModel(
        val text: String,
        val spans: List<Boolean> = emptyList()
    ) {
        fun hasSpans(): Boolean = spans.isNotEmpty()

        /**
         * Equal only when both the text and the span list match element by element; hashCode
         * combines the same two fields so equal models hash alike.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AnswerSpanModel) return false

            if (this.text != other.text) return false
            if (this.spans != other.spans) return false

            return true
        }

        override fun hashCode(): Int {
            var result = text.hashCode()
            return (31 * result) + spans.hashCode()
        }

        override fun toString(): String = "AnswerSpanModel(text=$text, spans=$spans)"
    }

    private var sentenceId: Long = 0
    private var userAnswer: Any? = null
    private var sentence: TranslationSentenceModel? = null
    private var isCorrect: Boolean = false
    private var trainingType: ExerciseType2 = ExerciseType2.INSERT_WORD
    /**
     * Starts as Unknown; checkAnswer later sets TooFewWords, True when the AI request succeeds, or
     * False when it fails.
     */
    private var validationState = Verdict.Unknown

    fun startTraining(
        sentenceId: Long,
        userAnswer: Any,
        trainingType: ExerciseType2
    ) {
        this.sentenceId = sentenceId
        this.userAnswer = userAnswer
        this.trainingType = trainingType

        loadSentence()
    }

    /**
     * Validation is started only after the sentence arrives, because the answer builders read its
     * task and gaps; on an error the trace is printed and the view gets no result.
     */
    private fun loadSentence() {
        val subscription = wordsInSentencesUseCase.getSentence(sentenceId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { sentence ->
                    this.sentence = sentence
                    validateAnswer()
                },
                { it.printStackTrace() }
            )
        addDisposable(subscription)
    }

    private fun formatUserAnswer(): String = when (trainingType) {
        ExerciseType2.CONSTRUCTOR,
        ExerciseType2.CONSTRUCTOR_INVERSE,
        ExerciseType2.CONSTRUCTOR_AUDIO -> userAnswer as String
        ExerciseType2.INSERT_WORD -> {
            val userAnswers = userAnswer as List<String>
            var task = sentence?.task ?: ""
            val words = sentence?.taskSpellings ?: emptyList()

            words.forEachIndexed { index, word ->
                task = task.replace("|${word}|", userAnswers.getOrElse(index) { "" })
            }
            task
        }
    }

    /**
     * Every gap is flagged correct. Example: task "I |am| here" gives "I <m>am</m> here" with
     * spans [true].
     */
    private fun buildCorrectAnswer(): AnswerSpanModel {
        val task = formatAnswerMarkup(sentence?.task.orEmpty())
        val spans = sentence?.taskSpellings?.map { true } ?: emptyList()
        return AnswerSpanModel(task, spans)
    }

    /**
     * The learner's words replace the gaps but keep the markers, so they become <m> tags; a
     * missing entry falls back to the expected word yet is flagged false. Example: gaps [am, cat],
     * answers [is] gives "I <m>is</m> a <m>cat</m>" with spans [false, false].
     */
    private fun buildUserAnswer(): AnswerSpanModel {
        val sentence = sentence ?: return AnswerSpanModel("", emptyList())
        val userAnswers = userAnswer as List<String>
        var task = sentence.task
        val spans = ArrayList<Boolean>()

        sentence.taskSpellings.forEachIndexed { index, word ->
            val userWord = userAnswers.getOrElse(index) { word }
            task = task.replace("|${word}|", "|${userWord}|")
            spans.add(word == userAnswers.getOrNull(index))
        }
        val text = formatAnswerMarkup(task)

        return AnswerSpanModel(text, spans)
    }

    fun showResult() {
        // Gap answers are joined with single spaces into one string for the result screen.
        val userAnswer = if (trainingType == ExerciseType2.INSERT_WORD) {
            (userAnswer as List<String>).joinToString(" ")
        } else {
            userAnswer as String
        }
        view()?.showAiResult(isCorrect, userAnswer, validationState)
    }

    fun showSentenceState() {
        // Passes true when the answer was judged wrong.
        view()?.showReportDialog(trainingType, sentenceId, isCorrect.not())
    }

    fun playSentenceAudio() {
        // The view's playing indicator follows the speech start and finish callbacks; playback
        // always uses NORMAL speed.
        speechUseCase.speakSentence(
            sentenceId,
            SpeechRateHolder.SpeechSpeed.NORMAL,
            object : SpeechRateHolder.SpeechListener {
                override fun onSpeechStarted(id: Long, speechSpeed: SpeechRateHolder.SpeechSpeed) {
                    view()?.setSoundPlaying(true)
                }

                override fun onSpeechFinished(id: Long, speechSpeed: SpeechRateHolder.SpeechSpeed) {
                    view()?.setSoundPlaying(false)
                }
            }
        )
    }

    // Replaces each pair of '|' markers with <m>...</m> tags
    private fun formatAnswerMarkup(text: String): String {
        val answerBuilder = StringBuilder()
        // Markers alternate between opening and closing, so "a |b| c" becomes "a <m>b</m> c"; with
        // an odd number of markers the last <m> has no closing tag.
        var isOpening = true
        for (char in text) {
            if (char == '|') {
                answerBuilder.append(if (isOpening) "<m>" else "</m>")
                isOpening = !isOpening
            } else {
                answerBuilder.append(char)
            }
        }
        return answerBuilder.toString()
    }

    /**
     * Order of view calls: onCheckResult, then showUserAnswer (translation only when correct),
     * then for a wrong answer the hint from checkAnswer and showCorrectAnswerText with the
     * translation.
     */
    private fun validateAnswer() {
        val userAnswer =
            if (trainingType == ExerciseType2.INSERT_WORD) {
                userAnswer as List<String>
            } else {
                userAnswer as String
            }

        val subscription = wordsInSentencesUseCase.isAnswerCorrect(
            userAnswer,
            sentenceId,
            trainingType
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { isCorrect ->
                    this.isCorrect = isCorrect
                    val isInsertWordTraining = trainingType == ExerciseType2.INSERT_WORD
                    // isCorrect is already stored here, but without a sentence nothing is shown to
                    // the view.
                    val sentence = sentence ?: return@subscribe

                    view()?.onCheckResult(isCorrect)
                    val answer = if (isInsertWordTraining) {
                        if (isCorrect) buildCorrectAnswer() else buildUserAnswer()
                    } else {
                        AnswerSpanModel(userAnswer as String, emptyList())
                    }
                    val translation = if (isCorrect) sentence.translation else null

                    view()?.showUserAnswer(answer, translation, isCorrect)

                    if (!isCorrect) {
                        // Receives the filled-in sentence for INSERT_WORD or the raw typed answer
                        // for constructor types.
                        checkAnswer(formatUserAnswer())
                        val correct = if (isInsertWordTraining) {
                            buildCorrectAnswer()
                        } else {
                            // Constructor types show the sentence's writing as plain text with no
                            // graded gaps.
                            AnswerSpanModel(sentence.writing)
                        }
                        view()?.showCorrectAnswerText(correct, sentence.translation)
                    }
                },
                { it.printStackTrace() }
            )

        addDisposable(subscription)
    }

    private fun checkAnswer(answer: String) {
        // Clears any earlier AI hint before a new one is computed.
        view()?.onAiStateChanged(WordInputState.EmptyState)

        if (trainingType == ExerciseType2.CONSTRUCTOR_INVERSE ||
            trainingType == ExerciseType2.CONSTRUCTOR ||
            trainingType == ExerciseType2.CONSTRUCTOR_AUDIO
        ) {
            val userAnswer = userAnswer as String
            val userAnswerWords = userAnswer.split(" ")
            // CONSTRUCTOR_INVERSE is measured against the translation, the other constructor types
            // against the writing; an empty text still splits into one item, so the ratio never
            // divides by zero.
            val words =
                ((if (trainingType == ExerciseType2.CONSTRUCTOR_INVERSE) sentence?.translation else sentence?.writing)
                    ?: "").split(" ")
            // missing words suggestion
            val ratio = userAnswerWords.size.toFloat() / words.size.toFloat()
            // Example: 5 expected words and 3 typed gives 0.6, so missing words are listed and the
            // AI is skipped; 4 typed gives 0.8 and goes to the AI. Expected words are normalized
            // before the lookup, but the list keeps their original form.
            if (ratio <= 0.6f) {
                val missingUserWords = words.filter { word ->
                    val normalized = wordsInSentencesUseCase.normalizeSentence(word)
                    userAnswerWords.contains(normalized).not()
                }
                view()?.onAiStateChanged(WordInputState.WordsState(missingUserWords))
                // fewer words error
                validationState = Verdict.TooFewWords
                return
            }
        }

        // The AI result arrives asynchronously: success shows its text and sets True, failure
        // shows SkipState and sets False.
        answer.let {
            val subscription = wordsInSentencesUseCase.checkAnswerWithAi(
                sentenceId,
                it,
                trainingType
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response ->
                        validationState = Verdict.True
                        view()?.onAiStateChanged(WordInputState.TextState(response.aiAnswer))
                    },
                    { error ->
                        view()?.onAiStateChanged(WordInputState.SkipState)
                        validationState = Verdict.False
                        error.printStackTrace()
                    }
                )
            addDisposable(subscription)
        }
    }
}

/** The answer check of a words-in-sentences exercise, as [AiAnswerDialogFragment] shows it. */
interface AiAnswerView : EmptyMarker {
    fun showReportDialog(trainingType: ExerciseType2, sentenceId: Long, withShouldBeAcceptedError: Boolean)

    fun showUserAnswer(answerSpanModel: SentenceTrainingPresenter.AnswerSpanModel, translation: String?, isAnswerCorrect: Boolean)

    fun onCheckResult(isAnswerCorrect: Boolean)

    fun showCorrectAnswerText(answerSpanModel: SentenceTrainingPresenter.AnswerSpanModel, translation: String)

    fun setSoundPlaying(isPlaying: Boolean)

    fun showAiResult(isError: Boolean, userAnswer: String, aiResponse: Verdict)

    fun onAiStateChanged(aiState: WordInputState)
}
