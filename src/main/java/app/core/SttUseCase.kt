/*
 * Wraps Android's SpeechRecognizer. start builds a fresh recognizer, passes its callbacks on to an
 * SttListener and starts listening with a free-form English request for at most five results. stop
 * ends listening, and results still arrive after it, while cancel tears the recognizer down.
 * isListening is set true just before listening starts and false on results, on an error or on
 * cancel, and isRunning reports it. normalize is a separate helper that works on text alone.
 */
package app.core

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import java.util.Locale
import javax.inject.Inject

/**
 * Speech recognition of one spoken answer at a time, in English. Results and failures both end
 * with onResults; a failure passes null.
 */
class SttUseCase @Inject constructor() {

    private var recognizer: SpeechRecognizer? = null
    private var isListening = false

    fun isRunning() = isListening

    fun start(context: Context, listener: SttListener) {
        // Any recognizer left from an earlier start is destroyed first, so only one is alive at a
        // time.
        recognizer?.destroy()
        val speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context)
        recognizer = speechRecognizer
        speechRecognizer.setRecognitionListener(object : RecognitionListener {
            override fun onReadyForSpeech(params: Bundle?) {
                listener.onReady()
            }

            override fun onRmsChanged(rmsdB: Float) {
                // The volume is truncated toward zero, so -2.7 dB becomes -2.
                listener.onRmsChanged(rmsdB.toInt())
            }

            override fun onEndOfSpeech() {
                listener.onEndOfSpeech()
            }

            override fun onResults(results: Bundle?) {
                isListening = false
                // The bundle's recognition list is passed through as it is; a null bundle gives
                // null, the same value that errors report.
                listener.onResults(results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION))
            }

            override fun onError(error: Int) {
                isListening = false
                // The error code is dropped, so the listener only ever sees null for a failure.
                listener.onResults(null)
            }

            override fun onBeginningOfSpeech() {}

            override fun onBufferReceived(buffer: ByteArray?) {}

            override fun onPartialResults(partialResults: Bundle?) {}

            override fun onEvent(eventType: Int, params: Bundle?) {}
        })
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.ENGLISH.toLanguageTag())
            .putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, MAX_RESULTS)
        // Set before startListening, so an onResults or onError that comes after it leaves the
        // flag false.
        isListening = true
        speechRecognizer.startListening(intent)
    }

    /** Stops listening; what was heard so far still comes as results. */
    fun stop() {
        recognizer?.stopListening()
    }

    /** Drops the recognition without results. */
    fun cancel() {
        isListening = false
        recognizer?.cancel()
        recognizer?.destroy()
        recognizer = null
    }

    /** Lower case, punctuation dropped, spaces collapsed: "Hello, World!" becomes "hello world". */
    fun normalize(text: String): String =
        text.lowercase(Locale.ENGLISH)
            .replace(Regex("[^\\p{L}\\p{N}' ]"), "")
            .replace(Regex("\\s+"), " ")
            .trim()

    interface SttListener {
        fun onReady()

        fun onRmsChanged(volume: Int)

        fun onResults(result: MutableList<String>?)

        fun onEndOfSpeech()
    }

    private companion object {
        const val MAX_RESULTS = 5
    }
}
