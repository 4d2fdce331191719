/*
 * Implements the words repository mostly by delegating each query to the words DAO, passing the
 * current day start from the date helper to the day-based queries. Count queries recover from
 * errors by printing the stack trace and emitting 0, and the words-to-repeat list recovers with an
 * empty list; the other list queries pass errors to the subscriber. Similar words combine two
 * sources: a random sample of option ids from the similar-words repository is loaded and
 * deduplicated, then topped up from the DAO's similar-words query when too few remain. Each
 * property builds a new Single every time it is read.
 */
package app.core

import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject

/**
 * wordsDao answers every local query, dateUtilCompat supplies the day boundary, and the
 * similar-words repository is used only by getSimilarWords.
 */
class WordsRepositoryImpl @Inject constructor(private val wordsDao: WordRepository,
                          private val dateUtilCompat: DateUtils,
                          private val similarWordsRepositoryInterface: SimilarWordsRepository
) : WordsRepository {

    /**
     * The day start is computed when this property is read, not when the Single is subscribed, so
     * a Single kept past midnight still uses the earlier boundary.
     */
    override val repeatedWordsCount: Single<Int>
        get() = wordsDao.getRepeatedWordsCount(
            dateUtilCompat.dayStartWithOffset(0)
        ).onErrorReturn { handleRepeatedWordsCountError(it) }

    override val wordsToRepeatCount: Single<Int>
        get() = wordsDao.getWordsToRepeatCount(dateUtilCompat.dayStartWithOffset(0)).onErrorReturn { handleWordsToRepeatCountError(it) }

    /**
     * A failed lookup emits 0, which callers cannot tell apart from a word with no repetitions.
     */
    override fun getWordRepetitions(wordId: Long): Single<Int> =
        wordsDao.getWordCountById(wordId).onErrorReturn { handleWordCountError(it) }

    /**
     * Wraps the one topic in a list and reuses the multi-topic DAO query, unlike getTopicWords,
     * which calls the single-topic query.
     */
    override fun getWordsByTopic(topicId: Long): Single<List<WordModel>> =
        wordsDao.getWordsByTopics(listOf(topicId))

    override val repeatedWords: Single<List<WordModel>>
        get() =
        wordsDao.getRepeatedWords(dateUtilCompat.dayStartWithOffset(0))

    /**
     * Not part of the interface; getSimilarWords calls it to top up its result, passing the full
     * requested count.
     */
    fun getNextWords(wordId: Long, count: Int): Single<List<WordModel>> =
        wordsDao.getSimilarWords(wordId, count)

    override fun getTopicWordCount(topicId: Long): Single<Int> =
        wordsDao.getWordsCountByTopic(topicId).onErrorReturn { handleTopicWordCountError(it) }

    override fun getWordById(id: Long): Single<WordModel> =
        wordsDao.getWordById(id)

    override fun getWordsByTopics(topicIds: List<Long>): Single<List<WordModel>> =
        wordsDao.getWordsByTopics(topicIds)

    override val allWords: Single<List<WordModel>>
        get() {
        return wordsDao.getAllWords()
    }

    override fun getLearnedWordsCountByTopic(topicId: Long): Single<Int> {
        return wordsDao.getLearnedWordsCountByTopic(topicId).onErrorReturn { handleLearnedWordsCountByTopicError(it) }
    }

    override val repeatingWordsCount: Single<Int>
        get() = wordsDao.getRepeatingWordsCount().onErrorReturn { handleRepeatingWordsCountError(it) }

    override val knownWordsCount: Single<Int>
        get() = wordsDao.getKnownWordsCount().onErrorReturn { handleKnownWordsCountError(it) }

    override fun getWordsByLevels(topicId: Long, languageLevels: List<Int>): Single<List<WordModel>> =
        wordsDao.getWordsByTopicAndLevel(topicId, languageLevels)

    override val wordsCount: Single<Int>
        get() = wordsDao.getWordsCount().onErrorReturn { handleWordsCountError(it) }

    override fun markWordLearned(wordId: Long): Completable =
        wordsDao.updateWordById(wordId)

    override val difficultWordsCount: Single<Int>
        get() = wordsDao.getDifficultWordsCount().onErrorReturn { handleDifficultWordsCountError(it) }

    /**
     * Unlike knownWordsCount, this list query has no error fallback.
     */
    override val knownWords: Single<List<WordModel>>
        get() = wordsDao.getKnownWords()

    override fun getTopicWords(topicId: Long): Single<List<WordModel>> =
        wordsDao.getWordsByTopic(topicId)

    override val learnedWordsCount: Single<Int>
        get() = wordsDao.getLearnedWordsCount().onErrorReturn { handleLearnedWordsCountError(it) }

    override val difficultWords: Single<List<WordModel>>
        get() = wordsDao.getDifficultWords()

    override val learningWordsCount: Single<Int>
        get() = wordsDao.getLearningWordsCount().onErrorReturn { handleLearningWordsCountError(it) }

    override val repeatingWords: Single<List<WordModel>>
        get() = wordsDao.getRepeatingWords()

    /**
     * getSimilarWords can call this with an empty id list when its similar-words lookup failed.
     */
    override fun getWordsByIds(ids: List<Long>): Single<List<WordModel>> =
        wordsDao.getWordsByIds(ids)

    override fun getDifferentWordsFromSameTopic(wordId: Long, topicId: Long, limit: Int): Single<List<WordModel>> =
        wordsDao.getSimilarWordsInTopic(wordId, topicId, limit)

    override fun saveWords(words: List<WordModel>): Completable =
        wordsDao.updateWords(words)

    override val newWordsCount: Single<Int>
        get() = wordsDao.getNewWordsCount().onErrorReturn { handleNewWordsCountError(it) }

    override fun getKnownWordsCountByTopic(topicId: Long): Single<Int> =
        wordsDao.getKnownWordsCountByTopic(topicId).onErrorReturn { handleKnownWordsCountByTopicError(it) }

    /**
     * Uses the same day start as the count queries but has no fallback, so a DAO failure reaches
     * the subscriber.
     */
    override val wordsLearnedToday: Single<List<WordModel>>
        get() = wordsDao.getWordsLearnedOn(dateUtilCompat.dayStartWithOffset(0))

    /**
     * The only list query with a fallback: any error becomes an empty list, without printing the
     * stack trace.
     */
    override val wordsToRepeat: Single<List<WordModel>>
        get() = wordsDao.getWordsToRepeat(dateUtilCompat.dayStartWithOffset(0)).onErrorReturn { handleEmptyWordsListError(it) }

    /**
     * Loads all learning words, shuffles them in memory and keeps the first count; e.g. 30 words
     * with count 10 gives 10 random words, count 50 gives all 30, and a negative count makes take
     * throw.
     */
    override fun getRandomWords(count: Int): Single<List<WordModel>> =
        wordsDao.getLearningWords().map { it.shuffled().take(count) }

    /**
     * Reads the option ids for wordId; a null result fails the !! and, like a failed lookup,
     * becomes an empty id list. The ids are shuffled and only the first count are loaded, so
     * repeated ids or ids with no stored word leave fewer than count words after deduplication.
     * Errors from the word loads are not caught.
     */
    override fun getSimilarWords(wordId: Long, count: Int): Single<List<WordModel>> =
        similarWordsRepositoryInterface.getByWordId(wordId)
            .map { it!!.options }
            .onErrorReturn(::handleSimilarWordsError)
            .flatMap { wordIds ->
                getWordsByIds(wordIds.shuffled().take(count))
                    .map(DuplicateWordsFilter::dedupeWords)
            }
            .flatMap { similarWords ->
                // Too few similar words: top up with next words not already in the list
                if (similarWords.size < count) {
                    // E.g. count 5 with 3 similar words: if getNextWords returns 5 words and one
                    // is already in the list, 4 remain, the first 2 are appended and the result
                    // has 5.
                    getNextWords(wordId, count)
                        .map { nextWords ->
                            val uniqueNextWords = nextWords.filter { nextWord ->
                                similarWords.none { it.id == nextWord.id }
                            }
                            // similarWords.size is below count in this branch, so the number taken
                            // is always at least 1.
                            uniqueNextWords.take(count - similarWords.size)
                        }
                        .map { secondaryWords -> similarWords + secondaryWords }
                } else {
                    // Reached when the sample already fills count, so no second query runs.
                    Single.just(similarWords)
                }
            }

    /**
     * Each count handler prints the stack trace and returns 0, so a failure looks like an empty
     * result to callers.
     */
    companion object {
        private fun handleRepeatedWordsCountError(it: Throwable): Int {
            it.printStackTrace()
            return 0
        }

        private fun handleWordsToRepeatCountError(it: Throwable): Int {
            it.printStackTrace()
            return 0
        }

        private fun handleWordCountError(it: Throwable): Int {
            it.printStackTrace()
            return 0
        }

        private fun handleTopicWordCountError(it: Throwable): Int {
            it.printStackTrace()
            return 0
        }

        private fun handleLearnedWordsCountByTopicError(it: Throwable): Int {
            it.printStackTrace()
            return 0
        }

        private fun handleRepeatingWordsCountError(it: Throwable): Int {
            it.printStackTrace()
            return 0
        }

        private fun handleKnownWordsCountError(it: Throwable): Int {
            it.printStackTrace()
            return 0
        }

        private fun handleWordsCountError(it: Throwable): Int {
            it.printStackTrace()
            return 0
        }

        private fun handleDifficultWordsCountError(it: Throwable): Int {
            it.printStackTrace()
            return 0
        }

        private fun handleLearnedWordsCountError(it: Throwable): Int {
            it.printStackTrace()
            return 0
        }

        private fun handleLearningWordsCountError(it: Throwable): Int {
            it.printStackTrace()
            return 0
        }

        private fun handleNewWordsCountError(it: Throwable): Int {
            it.printStackTrace()
            return 0
        }

        private fun handleKnownWordsCountByTopicError(it: Throwable): Int {
            it.printStackTrace()
            return 0
        }

        /**
         * Ignores the error entirely, so wordsToRepeat failures leave no trace.
         */
        private fun handleEmptyWordsListError(it: Throwable): List<WordModel> = emptyList()

        /**
         * Also silent; the empty id list makes getSimilarWords fall through to the next-words
         * top-up.
         */
        private fun handleSimilarWordsError(it: Throwable): List<Long> = emptyList()
    }
}
