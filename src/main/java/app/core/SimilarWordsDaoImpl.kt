package app.core

import androidx.room.RoomDatabase
import io.reactivex.Completable
import io.reactivex.Single

/** SimilarWordsRepository over the SimilarWordModel table; options are stored as a JSON list. */
class SimilarWordsDaoImpl(private val db: RoomDatabase) : SimilarWordsRepository {
    private val converters = GsonConverter()

    /** Emits the model; a word with none fails the Single, as RxJava allows no null value. */
    override fun getByWordId(wordId: Long): Single<SimilarWordModel?> = Single.fromCallable {
        db.selectRows("SELECT * FROM SimilarWordModel WHERE id = ?", listOf(wordId)) {
            SimilarWordModel(it.long("id"), converters.parseLongList(it.string("options")!!))
        }.firstOrNull()
    }

    override fun saveSimilarWords(similarWords: List<SimilarWordModel?>): Completable = Completable.fromAction {
        db.writeAll(similarWords.filterNotNull().map {
            "INSERT OR REPLACE INTO `SimilarWordModel` (`id`,`options`) VALUES (?,?)" to
                listOf(it.id, converters.longListToJson(it.options))
        })
    }

    companion object {
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
