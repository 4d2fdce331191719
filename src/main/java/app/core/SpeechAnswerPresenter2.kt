/*
 * Drives a spoken-answer exercise: it plays the word through the speech player, records the reply
 * with the recognizer and grades it against the word's normalized writing. Each reply first goes
 * through a misspelling lookup off the main thread, and a match there is graded like a correct
 * reply and tracked. Wrong replies raise a shared attempt counter until a skip prompt appears.
 * Microphone permission is requested on demand, and a denial turns the microphone off in settings
 * and falls back to showWord. Recognition is cancelled and stopped on pause and on stop.
 */
package app.core

import com.daldano.presentation.base.BaseSingleActivity
import app.core.SpeechRateHolder.SpeechSpeed
import app.core.SpeechRateHolder.SpeechListener
import android.Manifest
import android.content.Context
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single
import javax.inject.Inject

class SpeechAnswerPresenter2 @Inject constructor(
    private val speechUseCase: SpeechPlayer, // объект речи
    private val settingsUseCase: SettingsUseCase, // настройки
    private val sttUseCase: SttUseCase, // распознавание речи
    private val permissionUseCase: PermissionManager, // обработка разрешений
    private val answerSoundUseCase: AnswerSoundPlayer, // пищалка правильно/неправильно
    private val misspellingsInteractor: MisspellingsInteractor, // опечатки слова
    private val analytics: AnalyticsManager, // аналитика
    private val visitRepository: WordStatisticsRepository
) : BasePresenter<SpeechView>() {

    /**
     * Counts consecutive failed replies for the current word. A correct or misspelled reply sets
     * it back to zero, and so does showing the skip prompt.
     */
    private var attemptCount = 0
    /**
     * Per word id, holds the last recognized texts of wrong replies; the set keeps each text once.
     */
    private var misspellingsByWord = mutableMapOf<Long, MutableSet<String>>()

    /**
     * Plays the word at normal speed when recording is already allowed; otherwise it requests
     * RECORD_AUDIO and plays only on a grant. The cast requires the context to be a
     * BaseSingleActivity, or a ClassCastException is thrown.
     */
    fun startListening(activity: Context) {
        val act = activity as BaseSingleActivity

        if (permissionUseCase.hasRecordAudioPermission(act)) {
            speakWord(SpeechSpeed.NORMAL)
        } else {
            permissionUseCase
                .requestPermission(Manifest.permission.RECORD_AUDIO, act)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Consumer { permissionResult ->
                        with(permissionResult) {
                            // Logs the permission outcome together with the visit count, whichever
                            // way the request went.
                            trackMicroAction(isGranted)
                            if (isGranted) {
                                speakWord(SpeechSpeed.NORMAL)
                            } else {
                                // A denied microphone is also turned off in settings, and the
                                // speaking exercises are skipped instead.
                                settingsUseCase.setMicrophoneEnabled(false)
                                showWord()
                            }
                        }
                    },
                    Consumer { error -> error.printStackTrace() }
                )
        }
    }

    /**
     * The lookup is skipped when no answer was recognized.
     */
    private fun getMisspellingData(wordId: Long, misspellings: List<String>?): Single<MisspellingData> {
        // Без распознанных ответов опечатки нет
        if (misspellings.isNullOrEmpty()) return Single.just(MisspellingData(false, null))

        // Both flags are captured by the map lambda and stay false and null when nothing matches;
        // when several answers match, the last one wins.
        var isMisspelling = false
        var chosenMisspelling: String? = null

        // fromCallable defers the blocking interactor call until subscription, so it runs on the
        // io scheduler chosen in onAnswer. Stored misspellings are normalized like the answers so
        // both sides compare in one form, and any failure in the chain yields a non-misspelling
        // result instead of an error.
        return Single.fromCallable { misspellingsInteractor.getMisspelling(wordId).blockingGet() }
            .map { it.misspellings.map { misspelling -> sttUseCase.normalize(misspelling) } }
            .map { misspellingsFromDb ->
                misspellings?.forEach { answer ->
                    if (misspellingsFromDb.contains(sttUseCase.normalize(answer))) {
                        isMisspelling = true
                        chosenMisspelling = answer
                    }
                }
                MisspellingData(isMisspelling, chosenMisspelling)
            }
            .onErrorReturn { MisspellingData(false, null) }
    }

    /**
     * Runs the lookup on io and grades on the main thread, passing along the word id read before
     * the lookup started.
     */
    private fun onAnswer(answers: List<String>?) {
        val id = exerciseModel.word.id

        getMisspellingData(id, answers)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer { misspellingData ->
                    handleResult(answers, misspellingData, id)
                },
                Consumer { it.printStackTrace() }
            )
    }

    private fun handleResult(
        recognizedTexts: List<String>?,
        misspellingData: MisspellingData,
        wordId: Long
    ) {
        // Answers are lowercased, normalized and compared ignoring case; a null answer list counts
        // as not correct.
        val correctAnswer = sttUseCase.normalize(exerciseModel.word.writing)

        val isCorrect = recognizedTexts?.any { answer ->
            sttUseCase.normalize(answer.lowercase()).equals(correctAnswer, ignoreCase = true)

        } ?: false

        // Only a reply that is neither correct nor a known misspelling counts as a failed attempt.
        if (!isCorrect && !misspellingData.isMisspelling) {
            // An empty or null recognition plays no wrong sound, but it still counts as an attempt
            // below.
            if (answerSoundUseCase.isSoundEnabled() && !recognizedTexts.isNullOrEmpty()) {
                answerSoundUseCase.playWrong()
            }
            attemptCount++
            view.setRecordingPrompt(false)

            // Only the last recognized text is reported to the view and stored, and the word's set
            // is created on first use.
            recognizedTexts?.takeIf { it.isNotEmpty() }?.let { texts ->
                view.reportMisspelling(wordId, texts.last())
                misspellingsByWord[wordId]?.add(texts.last())
                    ?: run { misspellingsByWord[wordId] = mutableSetOf(texts.last()) }
            }

            // Example: misses one to three leave the counter at 1, 2 and 3 and keep asking for an
            // answer; the fourth makes it 4, which resets it to 0, shows the skip prompt and
            // tracks the skip.
            if (attemptCount > 3) {
                attemptCount = 0
                view.showSkipPrompt()
                view.onSubscribed()
                trackWordShown()
                // The reset is deferred through DelayedExecutor with a delay of 500, so the skip
                // prompt is shown before the view resets.
                DelayedExecutor.execute(this, 500) {
                    view.reset()
                }
            } else {
                // Hands the view the last recognized text, or null when nothing came back.
                val suggestion = recognizedTexts?.lastOrNull()
                view.submitAnswer(suggestion)
            }

        } else {
            attemptCount = 0
            if (answerSoundUseCase.isSoundEnabled()) {
                answerSoundUseCase.playCorrect()
            }
            view.apply {
                resetRecordAnimation()
                showCorrectAnswer()
                onNotSubscribed()
            }
            // Only a misspelling match is tracked, with the answer that matched it.
            if (misspellingData.isMisspelling) {
                trackMisspelling(misspellingData.chosenMisspelling)
            }
        }
    }

    /**
     * Asks the view to select the current exercise's type; both permission paths call it when
     * access is denied.
     */
    fun showWord() {
        view.selectExerciseType(exerciseModel.type)
    }

    fun resetView() {
        view.reset()
    }


    /**
     * The record animation plays on every toggle, and the recognizer's running state decides
     * whether this starts or stops recognition.
     */
    fun toggleSpeech(activity: Context) {
        view.playRecordAnimation()
        if (!sttUseCase.isRunning()) {
            startRecognition(activity)
        } else {
            stopRecognition()
        }
    }

    fun playNormalSpeed() {
        speakWord(SpeechSpeed.NORMAL)
    }

    fun playSlowSpeed() {
        speakWord(SpeechSpeed.SLOW)
    }

    fun showWordDetails() {
        exerciseModel.word.apply {
            view.showWordAndTranslation(writing, translation, transliteration)
        }
    }

    /**
     * afterSpeech runs before the animation state is cleared; on start, the chosen speed decides
     * which sound control is shown as active.
     */
    private fun speakWord(speed: SpeechSpeed, afterSpeech: () -> Unit = {}) {
        speechUseCase.speakWord(exerciseModel.word.id, speed,
            object : SpeechListener {
                override fun onSpeechFinished(
                    wordId: Long,
                    speed: SpeechSpeed
                ) {
                    afterSpeech()
                    view.setAnimationState(false, false)
                }

                override fun onSpeechStarted(wordId: Long, selectedSpeed: SpeechSpeed) {
                    view.setAnimationState(
                        slowSoundActive = selectedSpeed == SpeechSpeed.SLOW,
                        soundActive = selectedSpeed == SpeechSpeed.NORMAL
                    )
                }
            })
    }

    /**
     * When permission is missing, this path only requests it: a grant does not start recognition,
     * so the user must toggle again. A denial calls showWord before disabling the microphone.
     */
    private fun startRecognition(activity: Context) {
        val act = activity as BaseSingleActivity

        if (permissionUseCase.hasRecordAudioPermission(act)) {

            sttUseCase.start(activity, object : SttUseCase.SttListener {
                override fun onReady() {
                    // Shows the recording prompt once the recognizer is ready; a wrong reply hides
                    // it again in handleResult.
                    view.setRecordingPrompt(true)
                }

                override fun onRmsChanged(volume: Int) {
                }

                override fun onResults(result: MutableList<String>?) {
                    // Every result, including null, goes through the misspelling lookup and then
                    // grading.
                    onAnswer(result)
                }

                override fun onEndOfSpeech() {

                }
            })

        } else {
            permissionUseCase
                .requestPermission(Manifest.permission.RECORD_AUDIO, act)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Consumer { permissionResult ->
                        with(permissionResult) {
                            trackMicroAction(isGranted)
                            if (!isGranted) {
                                showWord()
                                settingsUseCase.setMicrophoneEnabled(false)
                            }
                        }
                    },
                    Consumer { it.printStackTrace() }
                )
        }
    }

    private fun stopRecognition() {
        sttUseCase.stop()
    }

    /**
     * The event is sent only once the visit count arrives, so an error from the repository means
     * no event is tracked.
     */
    private fun trackMicroAction(isGranted: Boolean) {
        visitRepository
            .visitsCount
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer { day ->
                    analytics.trackEvent(AccessMicroEvent(isGranted, day))
                },
                Consumer { it.printStackTrace() }
            )
    }

    private fun trackMisspelling(misspelling: String?) {
        analytics.trackEvent(MisspellingChosenEvent(misspelling))
    }

    private fun trackWordShown() {
        analytics.trackEvent(TrainingSttWordSkipEvent(exerciseModel.word.writing))
    }

    /**
     * Cancels and stops recognition before the base class handles the pause.
     */
    override fun onPause() {
        sttUseCase.cancel()
        stopRecognition()
        super.onPause()
    }

    /**
     * Refreshes the word details and resets the view on every resume.
     */
    override fun onResume() {
        showWordDetails()
        view.reset()
    }

    override fun onStop() {
        sttUseCase.cancel()
        stopRecognition()
    }

    override fun onStart() {
        super.onStart()
        view.reset()
    }

    /**
     * Holds the lookup result: whether any answer matched a stored misspelling, and the matching
     * answer, which is null when there is no match.
     */
    data class MisspellingData(
        val isMisspelling: Boolean,
        var chosenMisspelling: String?
    )

    companion object
}
