/*
 * Plays short correct and wrong answer sounds through one SoundPool, which is built when this
 * singleton is constructed and loads both clips from the app assets. Callers can use the plain
 * play methods, which always play. The IfEnabled variants play only when the stored answer-sound
 * preference is on and the settings use case does not report sound as disabled.
 */
package app.core

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AnswerSoundPlayer @Inject constructor(
    private val context: Context,
    appPreferences: PreferenceStore,
    private val settingsUseCase: SettingsUseCase
) {

    private var isAnswerSoundOn by appPreferences.isAnswerSoundOn()

    private lateinit var soundPool: SoundPool
    private var correctSoundId: Int = 0
    private var wrongSoundId: Int = 0

    init {
        loadSounds()
    }

    private fun loadSounds() {
        val audioAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_GAME)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()
        soundPool = SoundPool.Builder()
            .setAudioAttributes(audioAttributes)
            .build()
        // The pool is assigned first because loadSound needs soundPool to load each clip into it.
        correctSoundId = loadSound("sound/correct_final.mp3")
        wrongSoundId = loadSound("sound/wrong_final.mp3")
    }

    // Returns -1 when the asset cannot be opened
    private fun loadSound(filename: String): Int {
        val fd = try {
            context.assets.openFd(filename)
        } catch (e: IOException) {
            e.printStackTrace()
            return -1
        }
        // use closes the asset descriptor after SoundPool.load returns, and 1 is passed as the
        // load priority.
        return fd.use { soundPool.load(it, 1) }
    }

    fun playCorrect() {
        playSound(correctSoundId)
    }

    fun playCorrectIfEnabled() {
        if (isSoundEnabled()) {
            playCorrect()
        }
    }

    private fun playSound(sound: Int) {
        // Plays at full volume on the left and right channels, with priority 1, no looping (0) and
        // normal playback rate 1.0.
        soundPool.play(sound, 1.0F, 1.0F, 1, 0, 1.0F)
    }

    fun playWrong() {
        playSound(wrongSoundId)
    }

    fun playWrongIfEnabled() {
        if (isSoundEnabled()) {
            playWrong()
        }
    }

    fun isSoundEnabled() = isAnswerSoundOn && !settingsUseCase.isSoundDisabled()

    companion object
}
