/*
 * Stores and reads each word's misspellings, one row per word id. The list is turned into JSON
 * text by a GsonConverter on write and parsed back on read. Both calls do their work only when
 * subscribed.
 */
package app.core

import androidx.room.RoomDatabase
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/** MisspellingRepository over the SttMisspellingModel table; misspellings are stored as JSON. */
class SttMisspellingDaoImpl(private val db: RoomDatabase) : MisspellingRepository {
    private val converters = GsonConverter()

    override fun saveMisspellings(misspellings: List<SttMisspellingModel>): Completable = Completable.fromAction {
        // Each model becomes one INSERT OR REPLACE statement with its bound arguments, so an empty
        // list gives no statements.
        db.writeAll(misspellings.map {
            "INSERT OR REPLACE INTO `SttMisspellingModel` (`id`,`misspellings`) VALUES (?,?)" to
                listOf(it.id, converters.stringListToJson(it.misspellings))
        })
    }

    /** Fails with NoSuchElementException when the word has no row. */
    override fun getMisspelling(wordId: Long): Single<SttMisspellingModel> = Single.fromCallable {
        db.selectRows("SELECT * FROM SttMisspellingModel WHERE id = ?", listOf(wordId)) {
            // The non-null assertion throws NullPointerException when the row's misspellings
            // column is NULL.
            SttMisspellingModel(it.long("id"), converters.parseStringList(it.string("misspellings")!!))
        }.first()
    }

    companion object {
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
