/*
 * Answers every word lookup and count with raw SQL over a LEFT JOIN of WordModel and its progress
 * row. Reads pass a condition to words() or count(), which add the isEnabled filter, and the
 * companion's condition strings build on one another by AND. Reads run inside Single.fromCallable
 * and writes inside Completable.fromAction, so the database is touched on subscription.
 */
package app.core

import android.database.Cursor
import androidx.room.RoomDatabase
import io.reactivex.Completable
import io.reactivex.Single
import java.util.Date

/**
 * WordRepository over the WordModel table, joined with LearningProgressModel (same id) for the
 * learning state: known = marked as known; learning = started, not learned; repeating = learned
 * and waiting for repetition; difficult = with training errors; new = no progress row yet. Words of
 * disabled rows and progress deleted by the user are left out.
 */
class WordDao(private val db: RoomDatabase) : WordRepository {

    /**
     * The condition is wrapped in parentheses so that an OR inside it stays under the isEnabled
     * filter. Because tail comes after it, args lists the condition's values first, then any value
     * for a ? in tail.
     */
    private fun words(where: String, args: List<Any?> = emptyList(), tail: String = ""): Single<List<WordModel>> =
        Single.fromCallable { db.selectRows("SELECT WordModel.* $FROM WHERE WordModel.isEnabled = 1 AND ($where) $tail", args, ::toWord) }

    /**
     * Counting distinct ids counts a word once even if the join gives it several rows.
     */
    private fun count(where: String, args: List<Any?> = emptyList()): Single<Int> =
        Single.fromCallable { db.selectInt("SELECT COUNT(DISTINCT WordModel.id) $FROM WHERE WordModel.isEnabled = 1 AND ($where)", args) }

    /**
     * Adds a full day: for a date at midnight T, the bound is T + 86,400,000 ms, which is the next
     * midnight, so `< bound` covers that whole day.
     */
    private fun dayEnd(date: Date) = date.time + DAY_MS

    override fun getWordCountById(wordId: Long) = count("WordModel.id = ?", listOf(wordId))
    override fun getWordsToRepeatCount(repetitionDate: Date) = count(TO_REPEAT, listOf(dayEnd(repetitionDate)))
    override fun getWordsToRepeat(repetitionDate: Date) = words(TO_REPEAT, listOf(dayEnd(repetitionDate)), "ORDER BY p.repetitionDate")
    override fun getAllWords() = words("1")
    override fun getWordsCountByTopic(topicId: Long) = count("WordModel.topicId = ?", listOf(topicId))
    /**
     * With no enabled word of that id, the list is empty and first() makes the Single fail with
     * NoSuchElementException.
     */
    override fun getWordById(id: Long): Single<WordModel> = words("WordModel.id = ?", listOf(id), "LIMIT 1").map { it.first() }
    override fun getWordsByTopics(topicIds: List<Long>) = words("WordModel.topicId IN (${placeholders(topicIds.size)})", topicIds)
    override fun getKnownWords() = words(KNOWN)
    override fun getKnownWordsCountByTopic(topicId: Long) = count("$KNOWN AND WordModel.topicId = ?", listOf(topicId))
    override fun getKnownWordsCount() = count(KNOWN)
    override fun getLearningWordsCount() = count(LEARNING)
    override fun getWordsByTopicAndLevel(topicId: Long, languageLevel: List<Int>) =
        words("WordModel.topicId = ? AND WordModel.level IN (${placeholders(languageLevel.size)})", listOf(topicId) + languageLevel, "ORDER BY WordModel.priority DESC")
    override fun getRepeatingWordsCount() = count(REPEATING)
    override fun updateWordById(wordId: Long): Completable = Completable.fromAction {
        db.writeAll(listOf("UPDATE WordModel SET showCount = showCount + 1 WHERE id = ?" to listOf(wordId)))
    }
    override fun getDifficultWordsCount() = count(DIFFICULT)
    override fun getLearningWords() = words(LEARNING)
    override fun getWordsByTopic(topicId: Long) = words("WordModel.topicId = ?", listOf(topicId))
    override fun getWordsCount() = count("1")
    override fun getRepeatingWords() = words(REPEATING)
    /**
     * Only the LEFT JOIN leaves p.id NULL, so words whose progress was deleted by the user or
     * marked as known are not counted as new.
     */
    override fun getNewWordsCount() = count("p.id IS NULL")
    override fun getDifficultWords() = words(DIFFICULT)
    override fun getWordsByIds(ids: List<Long>) = words("WordModel.id IN (${placeholders(ids.size)})", ids)
    /**
     * count binds to the LIMIT ? in tail, after the two condition values. Random order gives a
     * different pick on each call.
     */
    override fun getSimilarWordsInTopic(wordId: Long, topicId: Long, count: Int) =
        words("WordModel.id != ? AND WordModel.topicId = ?", listOf(wordId, topicId, count), "ORDER BY RANDOM() LIMIT ?")
    /**
     * INSERT OR REPLACE overwrites any row with the same id, showCount included, using the model's
     * values. isEnabled is written as 1 or 0, which toWord reads back by testing for != 0.
     */
    override fun updateWords(words: List<WordModel>): Completable = Completable.fromAction {
        db.writeAll(words.map {
            "INSERT OR REPLACE INTO `WordModel` (`id`,`topicId`,`writing`,`translation`,`transcription`,`transliteration`,`isEnabled`,`priority`,`level`,`showCount`) VALUES (?,?,?,?,?,?,?,?,?,?)" to
                listOf(it.id, it.topicId, it.writing, it.translation, it.transcription, it.transliteration, if (it.isEnabled) 1 else 0, it.priority, it.level, it.showCount)
        })
    }
    override fun getLearnedWordsCount() = count(LEARNED)
    override fun getLearnedWordsCountByTopic(topicId: Long) = count("$LEARNED AND WordModel.topicId = ?", listOf(topicId))
    /**
     * The words that fast brain ("train words") may train on [repetitionDate]'s day: every learned word, as the menu offers
     * the task for enough learned words and the daily goal counts them; those whose fast-brain turn comes first (never
     * trained first), so that each round takes the next ones.
     */
    override fun getRepeatedWordsCount(repetitionDate: Date) = count(LEARNED)
    override fun getRepeatedWords(repetitionDate: Date) = words(LEARNED, tail = "ORDER BY p.repetitionFastBrainDate")
    override fun getSimilarWords(wordId: Long, count: Int) =
        words("WordModel.id != ?", listOf(wordId, count), "ORDER BY RANDOM() LIMIT ?")
    /**
     * A half-open day window: learnedDate runs from the date's timestamp up to, but not including,
     * 24 hours later.
     */
    override fun getWordsLearnedOn(date: Date) = words("p.learnedDate >= ? AND p.learnedDate < ?", listOf(date.time, dayEnd(date)))

    private fun toWord(c: Cursor) = WordModel(
        c.long("id"), c.long("topicId"), c.string("writing")!!, c.string("translation")!!,
        c.string("transcription"), c.string("transliteration"), c.long("isEnabled") != 0L,
        c.long("priority").toInt(), c.long("level").toInt(), c.long("showCount").toInt()
    )

    companion object {
        private const val DAY_MS = 24 * 60 * 60 * 1000L
        private const val FROM = "FROM WordModel LEFT JOIN LearningProgressModel p ON p.id = WordModel.id"
        // Any condition on p leaves out words without a progress row, since a comparison with NULL
        // is never true. ACTIVE also drops known and user-deleted progress, so a known word is
        // never learning, learned or difficult.
        private const val ACTIVE = "p.id IS NOT NULL AND p.deletedByUser = 0 AND p.markedAsKnown = 0"
        private const val KNOWN = "p.markedAsKnown = 1 AND p.deletedByUser = 0"
        // LEARNING and LEARNED split active words by learnedDate, so no word is in both. REPEATING
        // and TO_REPEAT narrow LEARNED further.
        private const val LEARNING = "$ACTIVE AND p.learnedDate IS NULL"
        private const val LEARNED = "$ACTIVE AND p.learnedDate IS NOT NULL"
        private const val REPEATING = "$LEARNED AND p.repetitionDate IS NOT NULL"
        private const val TO_REPEAT = "$REPEATING AND p.repetitionDate < ?"
        private const val DIFFICULT = "$ACTIVE AND p.trainingError > 0"

        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
