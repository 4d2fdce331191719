/*
 * Chooses, for a sentence or word id, between playing a recorded mp3 stored under the app's files
 * directory and speaking the stored text through audioPlayer. Each speak call loads the text from
 * its repository, builds a relative audio path, checks on the io scheduler whether that file
 * exists, then on the main thread hands either the file Uri or the text to audioPlayer. The
 * running subscription is kept in speechDisposable. release disposes the held subscriptions and
 * then stops the player.
 */
package app.core

import android.content.Context
import android.net.Uri
import java.io.File
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single
import javax.inject.Inject

class SpeechPlayer @Inject constructor(
    private val context: Context,
    private val wordRepository: WordsRepository,
    private val topicRepository: TopicRepository2,
    private val letterRepository: LetterRepository,
    private val wordsInSentencesRepository: SentenceRepository2,
    private var audioPlayer: SpeechRateHolder
) {

    private var pendingDisposable: Disposable? = null
    private var speechDisposable: Disposable? = null

    /**
     * Sentence audio sits at a fixed path keyed by id alone, so id 42 gives
     * /tenminute/sentences/42.mp3, relative to the files directory.
     */
    private fun getSentenceAudioPath(sentenceId: Long): Single<String> {
        return Single.just("/tenminute/sentences/${sentenceId.toInt()}.mp3")
    }

    /**
     * Word audio is grouped by topic: the first topic returned for the word supplies the folder,
     * so word 17 in topic 3 maps to /tenminute/3/17.mp3.
     */
    private fun getWordAudioPath(wordId: Long): Single<String> {
        return topicRepository.getTopicsForWord(wordId)
            .map {
                val topic: TopicModel = it.first()!!
                "/tenminute/${topic.id}/${wordId}.mp3"
            }
    }

    /**
     * fromCallable defers the disk check until subscription, so it runs on the scheduler chosen by
     * subscribeOn, which is io here.
     */
    private fun getFileWrapper(context: Context, path: String): Single<FileWrapper> {
        return Single.fromCallable {
            checkFileExists(context, path)
        }
    }

    fun speakSentence(
        sentenceId: Long,
        speechSpeed: SpeechRateHolder.SpeechSpeed = SpeechRateHolder.SpeechSpeed.NORMAL,
        listener: SpeechRateHolder.SpeechListener? = null
    ) {
        // The sentence text is loaded first and carried alongside the file check so it can still
        // be spoken when no file exists; storing the disposable lets release cancel this request.
        speechDisposable = wordsInSentencesRepository.getSentence(sentenceId)
            .flatMap { sentenceDb ->
                getSentenceAudioPath(sentenceId).flatMap { pathToWordFile ->
                    // check if audio file exists
                    getFileWrapper(context, pathToWordFile)
                        .map { fileWrapper ->
                            SpeakOrPlayWrapper(sentenceDb.writing, fileWrapper)
                        }
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ speakOrPlayWrapper ->
                if (speakOrPlayWrapper.fileWrapper.file?.path.isNullOrEmpty()) {
                    // A missing file yields a null Uri, so the null-or-empty path check falls back
                    // to speaking the sentence text.
                    audioPlayer.speak(
                        sentenceId,
                        speakOrPlayWrapper.toSpeak,
                        speechSpeed,
                        listener
                    )
                } else {
                    // The non-null assertion holds because this branch is reached only with a
                    // non-empty path.
                    audioPlayer.playFile(
                        sentenceId,
                        speakOrPlayWrapper.fileWrapper.file!!,
                        speechSpeed,
                        listener
                    )
                }
            }, {
                // Errors from the lookup, path or file check are only printed, and no player call
                // or listener callback follows.
                it.printStackTrace()
            })
    }

    fun speakWord(
        wordId: Long,
        speechSpeed: SpeechRateHolder.SpeechSpeed = SpeechRateHolder.SpeechSpeed.NORMAL,
        listener: SpeechRateHolder.SpeechListener? = null
    ) {
        // Same flow as speakSentence, except that the path depends on the word's topics and a null
        // writing becomes an empty string to speak.
        speechDisposable = wordRepository.getWordById(wordId)
            .flatMap { wordDb ->
                getWordAudioPath(wordId).flatMap { pathToWordFile ->
                    // check if audio file exists
                    getFileWrapper(context, pathToWordFile)
                        .map { fileWrapper ->
                            SpeakOrPlayWrapper(wordDb.writing ?: "", fileWrapper)
                        }
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ speakOrPlayWrapper ->
                if (speakOrPlayWrapper.fileWrapper.file?.path.isNullOrEmpty()) {
                    audioPlayer.speak(
                        wordId,
                        speakOrPlayWrapper.toSpeak,
                        speechSpeed,
                        listener
                    )
                } else {
                    audioPlayer.playFile(
                        wordId,
                        speakOrPlayWrapper.fileWrapper.file!!,
                        speechSpeed,
                        listener
                    )
                }
            }, {
                it.printStackTrace()
                // On failure the listener still receives onSpeechFinished with the same word id
                // and speed.
                listener?.onSpeechFinished(wordId, speechSpeed)
            })
    }

    /**
     * onEndAction runs only through onSpeechFinished; the error path of speakWord calls it as well.
     */
    fun speakWordThen(
        wordId: Long,
        speechSpeed: SpeechRateHolder.SpeechSpeed = SpeechRateHolder.SpeechSpeed.NORMAL,
        onEndAction: () -> Unit
    ) {
        // Adapts the plain callback into a SpeechListener whose start callback does nothing.
        speakWord(
            wordId,
            speechSpeed,
            object : SpeechRateHolder.SpeechListener {
                override fun onSpeechFinished(wordId: Long, speechSpeed: SpeechRateHolder.SpeechSpeed) {
                    onEndAction.invoke()
                }

                override fun onSpeechStarted(wordId: Long, speechSpeed: SpeechRateHolder.SpeechSpeed) {}
            }
        )
    }

    /**
     * Disposing before stop keeps a lookup still in flight from reaching the player after it has
     * been stopped.
     */
    fun release() {
        pendingDisposable?.dispose()
        speechDisposable?.dispose()
        audioPlayer.stop()
    }

    /**
     * Pairs the text fallback with the file check result, so the subscriber can pick speech or
     * playback in one step.
     */
    data class SpeakOrPlayWrapper(val toSpeak: String, val fileWrapper: FileWrapper)

    data class FileWrapper(val isExist: Boolean, val file: Uri?)

    companion object {
        private fun checkFileExists(context: Context, path: String): FileWrapper {
            // The files directory path and the relative audio path are joined with no separator,
            // so the relative path must begin with a slash, as both path builders' paths do.
            val file = File("${context.filesDir.absolutePath}${path}")

            return when (file.exists()) {
                // The Uri is the absolute path with a file: scheme; an absent file returns isExist
                // false and a null Uri, which callers treat as speak the text.
                true -> FileWrapper(true, Uri.parse("file:${file.absolutePath}"))
                false -> FileWrapper(false, null)
            }
        }
    }
}
