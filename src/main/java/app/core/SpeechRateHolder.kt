/*
 * Plays one item at a time: speak and playFile both call stop first, releasing any MediaPlayer and
 * stopping speech. The TextToSpeech engine is created lazily on the first speak; until its init
 * callback reports success the request waits in pending and runs from that callback.
 */
package app.core

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Plays a word or sentence at a chosen [SpeechSpeed]: a recorded file through MediaPlayer, or
 * text through TextToSpeech. The listener hears start and end with the item's id.
 */
@Singleton
class SpeechRateHolder @Inject constructor(private val context: Context) {

    /**
     * rate is used both as the TextToSpeech speech rate and as the MediaPlayer playback speed; 0.6
     * plays at 60% of normal.
     */
    enum class SpeechSpeed(val rate: Float) {
        NORMAL(1f),
        SLOW(0.6f)
    }

    /**
     * Both methods default to empty, so a listener overrides only what it needs.
     */
    interface SpeechListener {
        fun onSpeechStarted(id: Long, speechSpeed: SpeechSpeed) {}
        fun onSpeechFinished(id: Long, speechSpeed: SpeechSpeed) {}
    }

    private var mediaPlayer: MediaPlayer? = null
    private var ttsReady = false
    private var pending: (() -> Unit)? = null
    private val tts: TextToSpeech by lazy {
        TextToSpeech(context.applicationContext) { status ->
            ttsReady = status == TextToSpeech.SUCCESS
            if (ttsReady) {
                // The language is fixed to US English once the engine is ready.
                tts.language = Locale.US
                pending?.invoke()
            }
            // Cleared after success or failure, so a pending request runs at most once.
            pending = null
        }
    }

    fun speak(id: Long, text: String, speed: SpeechSpeed, listener: SpeechListener?) {
        stop()
        // The progress listener is replaced on each request, so only the latest listener hears
        // start and finish; the item id doubles as the utterance id.
        val utterance: () -> Unit = {
            tts.setSpeechRate(speed.rate)
            tts.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
                override fun onStart(utteranceId: String?) {
                    listener?.onSpeechStarted(id, speed)
                }

                override fun onDone(utteranceId: String?) {
                    listener?.onSpeechFinished(id, speed)
                }

                @Deprecated("Deprecated in Java")
                override fun onError(utteranceId: String?) {
                    // An engine error is reported as finished, so the listener hears an end either
                    // way.
                    listener?.onSpeechFinished(id, speed)
                }
            })
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, id.toString())
        }
        if (ttsReady) {
            utterance()
        } else {
            // A newer request made before the engine is ready replaces an older pending one.
            pending = utterance
            tts // starts the engine; the utterance runs once it is ready
        }
    }

    fun playFile(id: Long, file: Uri, speed: SpeechSpeed, listener: SpeechListener?) {
        stop()
        // create returns null when the file cannot be prepared; then nothing plays and the
        // listener hears nothing.
        val player = MediaPlayer.create(context, file) ?: return
        mediaPlayer = player
        player.playbackParams = player.playbackParams.setSpeed(speed.rate)
        player.setOnCompletionListener {
            listener?.onSpeechFinished(id, speed)
            // Releases this player once it completes, so mediaPlayer never holds a finished
            // player.
            stop()
        }
        listener?.onSpeechStarted(id, speed)
        player.start()
    }

    fun stop() {
        mediaPlayer?.release()
        mediaPlayer = null
        // The engine is only touched when ready, so stop never creates it.
        if (ttsReady) tts.stop()
    }
}
