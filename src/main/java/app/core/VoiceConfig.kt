/*
 * Builds a high-quality, low-latency text-to-speech Voice for the UK locale under a fixed voice
 * name, with no network requirement and two listed feature names.
 */
package app.core

import android.speech.tts.Voice
import java.util.Locale

class VoiceConfig {

    val voiceId: String
        get() = "en-GB-language"

    val ukLocale: Locale
        get() = Locale.UK

    fun createVoice(): Voice {
        return Voice(
            voiceId,
            ukLocale,
            Voice.QUALITY_HIGH,
            Voice.LATENCY_LOW,
            false,
            setOf(
                "networkTimeoutMs",
                "networkRetriesCount"
            )
        )
    }
}
