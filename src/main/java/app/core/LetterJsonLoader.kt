/*
 * Parses two JSON assets, letters and digits, into server models and converts them to
 * AlphabetLetter objects. The asset file names come from preferences. getLetters does the work
 * only when subscribed. update chains that load into the repository save, so nothing is stored
 * unless parsing of both files succeeds.
 */
package app.core

import android.content.Context
import android.content.res.AssetManager
import app.core.AlphabetLetter.CharacterType
import app.core.WordEntry.Harakat
import app.core.WordWriting.WritingForm
import com.daldano.data.server.LetterServerModel
import com.daldano.data.server.LetterServerVariation
import com.daldano.data.server.LetterServerVowel
import com.google.gson.Gson
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject

class LetterJsonLoader @Inject constructor(
    private val context: Context,
    private val letterRepository: LetterRepository,
    appPreferences: PreferenceStore,
) {

    private val alphabetSourcePref = appPreferences.alphabetSource()

    private val digitsSourcePref = appPreferences.digitsSource()

    /**
     * The property is delegated to the preference, so each read fetches the current file name when
     * the callable runs, not when the loader is built.
     */
    private var alphabetSource by alphabetSourcePref

    private var digitsSource by digitsSourcePref

    /**
     * Runs on the subscribing thread at subscription time. A missing asset, bad JSON or failed
     * lookup arrives as onError instead of being thrown.
     */
    fun getLetters(): Single<List<AlphabetLetter>> = Single.fromCallable {
        val serverAlphabet = Gson().fromJson<List<LetterServerModel>>(
            context.assets.readAssetText(alphabetSource),
            LetterListTypeToken().type
        )
        val serverDigits = Gson().fromJson<List<LetterServerModel>>(
            context.assets.readAssetText(digitsSource),
            LetterModelListTypeToken().type
        )
        // Alphabet entries come first in the result, followed by the digits.
        val serverLetters = serverAlphabet + serverDigits

        val letters = ArrayList<AlphabetLetter>()
        for (serverModel in serverLetters) {
            letters += with(serverModel) {
                AlphabetLetter(id,
                    writing,
                    transcription,
                    classicOrderNumber,
                    mohamedOrderNumber,
                    audioFilename,
                    digitValue,
                    type = CharacterType.values().first { it.value == letterType },
                    variations = variations.map { serverVariation: LetterServerVariation ->
                        serverVariation.run {
                            WordWriting(
                                id,
                                writing,
                                WritingForm.values().first { it.type == type },
                            )
                        }
                    }.toList(),
                    vowels = vowels.map { serverVowel: LetterServerVowel ->
                        serverVowel.run {
                            WordEntry(
                                id,
                                writing,
                                transcription,
                                type = Harakat.values().first { it.label == type },
                                audioFilename,
                            )
                        }
                    }.toList())
            }
        }

        letters
    }

    /**
     * Emits the saved result only after every letter has been parsed.
     */
    fun update(): Completable = getLetters().flatMapCompletable {
        insertLetters(it)
    }

    private fun insertLetters(letters: List<AlphabetLetter>): Completable =
        letterRepository.saveLetters(letters)

    /**
     * use closes the reader even when reading throws.
     */
    private fun AssetManager.readAssetText(fileName: String): String =
        open(fileName)
            .bufferedReader()
            .use { it.readText() }

    /**
     * The anonymous subclasses keep the generic List<LetterServerModel> type for Gson at runtime;
     * both tokens describe that same type.
     */
    private class LetterListTypeToken : com.google.gson.reflect.TypeToken<List<LetterServerModel>>()
    private class LetterModelListTypeToken :
        com.google.gson.reflect.TypeToken<List<LetterServerModel>>()
}
