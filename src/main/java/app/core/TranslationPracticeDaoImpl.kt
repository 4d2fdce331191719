/*
 * Implements the cache with raw SQL run on the RoomDatabase through selectInt, selectRows and
 * writeAll. Every method wraps its work in fromCallable or fromAction, so the database is only
 * touched on subscription, on whatever scheduler the caller chooses. Writes and queries convert
 * the direction through the same GsonConverter, so stored rows and filters always agree.
 */
package app.core

import androidx.room.RoomDatabase
import com.daldano.domain.TranslationPracticeDirection
import io.reactivex.Completable
import io.reactivex.Single

/**
 * TranslationPracticeCachedDao over the TranslationPracticeCachedModel table. The direction is
 * stored as its ordinal; an id of 0 gets a new AUTOINCREMENT id.
 */
class TranslationPracticeDaoImpl(private val db: RoomDatabase) : TranslationPracticeCachedDao {
    private val converters = GsonConverter()

    override fun getPracticeCount(topicId: Long, translationPracticeDirection: TranslationPracticeDirection): Single<Int> =
        Single.fromCallable {
            // COUNT(*) always yields one row, so a topic with no cached rows gives 0 rather than
            // an error.
            db.selectInt(
                "SELECT COUNT(*) FROM TranslationPracticeCachedModel WHERE topicId = ? AND translationPracticeDirection = ?",
                listOf(topicId, converters.directionToOrdinal(translationPracticeDirection))
            )
        }

    override fun clearTopic(topicId: Long): Completable = Completable.fromAction {
        db.writeAll(listOf("DELETE FROM TranslationPracticeCachedModel WHERE topicId = ?" to listOf(topicId)))
    }

    /**
     * All inserts are passed to a single writeAll call. Because of OR REPLACE, saving a model
     * whose nonzero id already exists overwrites that row instead of failing.
     */
    override fun savePractice(list: List<TranslationPracticeCachedModel>): Completable = Completable.fromAction {
        db.writeAll(list.map {
            "INSERT OR REPLACE INTO `TranslationPracticeCachedModel` (`id`,`wordId`,`topicId`,`spelling`,`translationPracticeDirection`) VALUES (nullif(?, 0),?,?,?,?)" to
                listOf(it.id, it.wordId, it.topicId, it.spelling, converters.directionToOrdinal(it.translationPracticeDirection))
        })
    }

    override fun deletePractice(topicId: Long, translationPracticeDirection: TranslationPracticeDirection): Completable =
        Completable.fromAction {
            db.writeAll(listOf(
                "DELETE FROM TranslationPracticeCachedModel WHERE topicId = ? AND translationPracticeDirection = ?" to
                    listOf(topicId, converters.directionToOrdinal(translationPracticeDirection))
            ))
        }

    override fun loadPractice(topicId: Long, translationPracticeDirection: TranslationPracticeDirection): Single<List<TranslationPracticeCachedModel>> =
        Single.fromCallable {
            db.selectRows(
                "SELECT * FROM TranslationPracticeCachedModel WHERE topicId = ? AND translationPracticeDirection = ?",
                listOf(topicId, converters.directionToOrdinal(translationPracticeDirection))
            ) {
                // Any row with a NULL spelling makes the !! throw, which fails the Single. The
                // direction column is read as a raw int and mapped back by directionFromOrdinal.
                TranslationPracticeCachedModel(
                    it.long("id"), it.long("wordId"), it.long("topicId"), it.string("spelling")!!,
                    converters.directionFromOrdinal(it.getInt(it.getColumnIndexOrThrow("translationPracticeDirection")))
                )
            }
        }

    companion object {
        /**
         * No Room type converters are declared, because this class converts the direction itself.
         */
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
