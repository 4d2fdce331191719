/*
 * Stores alphabet letters by turning each non-null AlphabetLetter into one parameterized INSERT OR
 * REPLACE statement. The whole batch goes to writeAll when the returned Completable is subscribed.
 */
package app.core

import androidx.room.RoomDatabase
import io.reactivex.rxjava3.core.Completable

/**
 * WordBuilder over the LetterModel table: writes the alphabet and digits, replacing letters of the
 * same id. Null letters are skipped.
 */
class WordBuilderImpl(private val db: RoomDatabase) : WordBuilder {
    private val converters = GsonConverter()

    override fun build(letters: List<AlphabetLetter?>): Completable = Completable.fromAction {
        // The ten column names and the ten values line up by position. The letter type and the two
        // lists are turned into text by GsonConverter before they are bound.
        db.writeAll(letters.filterNotNull().map {
            "INSERT OR REPLACE INTO `LetterModel` (`id`,`writing`,`transcription`,`alphabetOrder`,`educationOrder`,`audioFilename`,`digitValue`,`type`,`variations`,`vowels`) VALUES (?,?,?,?,?,?,?,?,?,?)" to
                listOf(
                    it.id, it.writing, it.transcription, it.alphabetOrder, it.educationOrder, it.audioFilename,
                    it.digitValue, converters.letterTypeToString(it.type),
                    converters.entityListToJson(it.variations), converters.typedListToJson(it.vowels)
                )
        })
    }

    companion object {
        /**
         * JvmStatic lets Java code call this on the class, and the empty list declares no required
         * converters.
         */
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
