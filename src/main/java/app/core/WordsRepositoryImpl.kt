package app.core

import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject

class WordsRepositoryImpl @Inject constructor(private val wordsDao: WordRepository,
                          private val dateUtilCompat: DateUtils,
                          private val similarWordsRepositoryInterface: SimilarWordsRepository
) : WordsRepository {

    /**
     * Property getters run on every read, so each access builds a new query, and
     * dayStartWithOffset(0) is evaluated at that moment rather than once at construction.
     */
    override val totalCount: Single<Int>
        get() = wordsDao.getRepeatedWordsCount(
            dateUtilCompat.dayStartWithOffset(0)
        ).onErrorReturn { handleWordsForFastError(it) }

    override val learnedCount: Single<Int>
        get() = wordsDao.getWordsToRepeatCount(dateUtilCompat.dayStartWithOffset(0)).onErrorReturn { handleWordsForRepetitionError(it) }

    override fun getWordRepetitions(wordId: Long): Single<Int> =
        wordsDao.getWordCountById(wordId).onErrorReturn { handleWordCountError(it) }

    override fun getWordsByTopic(topicId: Long): Single<List<WordModel>> =
        wordsDao.getWordsByTopics(listOf(topicId))

    override val allWords: Single<List<WordModel>>
        get() =
        wordsDao.getRepeatedWords(dateUtilCompat.dayStartWithOffset(0))

    /**
     * Top-up source for getSimilarWords. It has no override, so it is not part of WordsRepository
     * and callers holding only the interface cannot reach it.
     */
    fun getNextWords(wordId: Long, count: Int): Single<List<WordModel>> =
        wordsDao.getSimilarWords(wordId, count)

    override fun getTopicWordCount(topicId: Long): Single<Int> =
        wordsDao.getWordsCountByTopic(topicId).onErrorReturn { handleKnownWordsForTopicError(it) }

    override fun getWordById(id: Long): Single<WordModel> =
        wordsDao.getWordById(id)

    override fun getWordsByTopics(topicIds: List<Long>): Single<List<WordModel>> =
        wordsDao.getWordsByTopics(topicIds)

    override val recentTopics: Single<List<WordModel>>
        get() {
        return wordsDao.getAllWords()
    }

    override fun getTopicProgress(topicId: Long): Single<Int> {
        return wordsDao.getLearnedWordsCountByTopic(topicId).onErrorReturn { handleTrainedWordsForTopicError(it) }
    }

    override val dueCount: Single<Int>
        get() = wordsDao.getRepeatingWordsCount().onErrorReturn { handleKnownWordsError(it) }

    override val newWordsCount: Single<Int>
        get() = wordsDao.getKnownWordsCount().onErrorReturn { handleTrainedWordsError(it) }

    override fun getWordsByLevels(topicId: Long, languageLevels: List<Int>): Single<List<WordModel>> =
        wordsDao.getWordsByTopicAndLevel(topicId, languageLevels)

    override val masteredCount: Single<Int>
        get() = wordsDao.getWordsCount().onErrorReturn { handleRepeatingWordsError(it) }

    override fun markWordLearned(wordId: Long): Completable =
        wordsDao.updateWordById(wordId)

    override val reviewCount: Single<Int>
        get() = wordsDao.getDifficultWordsCount().onErrorReturn { handleEnabledWordsError(it) }

    override val favoriteWords: Single<List<WordModel>>
        get() = wordsDao.getKnownWords()

    override fun getTopicWords(topicId: Long): Single<List<WordModel>> =
        wordsDao.getWordsByTopic(topicId)

    override val errorCount: Single<Int>
        get() = wordsDao.getLearnedWordsCount().onErrorReturn { handleMarkedAsKnownError(it) }

    override val wordsForReview: Single<List<WordModel>>
        get() = wordsDao.getDifficultWords()

    override val skippedCount: Single<Int>
        get() = wordsDao.getLearningWordsCount().onErrorReturn { handleTrainedWordsCountError(it) }

    override val dictionaryWords: Single<List<WordModel>>
        get() = wordsDao.getRepeatingWords()

    override fun getWordsByIds(ids: List<Long>): Single<List<WordModel>> =
        wordsDao.getWordsByIds(ids)

    override fun getDifferentWordsFromSameTopic(wordId: Long, topicId: Long, limit: Int): Single<List<WordModel>> =
        wordsDao.getSimilarWordsInTopic(wordId, topicId, limit)

    override fun saveWords(words: List<WordModel>): Completable =
        wordsDao.updateWords(words)

    override val completedCount: Single<Int>
        get() = wordsDao.getNewWordsCount().onErrorReturn { handleProblemWordsError(it) }

    override fun getTopicRepeatCount(topicId: Long): Single<Int> =
        wordsDao.getKnownWordsCountByTopic(topicId).onErrorReturn { handleWordsCountForTopicError(it) }

    override val allLearnedWords: Single<List<WordModel>>
        get() = wordsDao.getWordsLearnedOn(dateUtilCompat.dayStartWithOffset(0))

    override val wordsToLearn: Single<List<WordModel>>
        get() = wordsDao.getWordsToRepeat(dateUtilCompat.dayStartWithOffset(0)).onErrorReturn { handleEmptyWordsListError(it) }

    override fun getRandomWords(count: Int): Single<List<WordModel>> =
        wordsDao.getLearningWords().map { it.shuffled().take(count) }

    /**
     * Returns up to count words. Similar-word ids are shuffled and trimmed to count before
     * loading, so only that many rows are fetched. Duplicates among them are then dropped, which
     * can leave fewer than count. A failed similar-word lookup becomes an empty id list, but a
     * failure while loading words by id still fails the Single. count must not be negative,
     * because take throws on a negative argument.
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
                    // The full count is requested rather than just the shortfall, so some results
                    // can still be used after removing words already in the list.
                    getNextWords(wordId, count)
                        .map { nextWords ->
                            val uniqueNextWords = nextWords.filter { nextWord ->
                                similarWords.none { it.id == nextWord.id }
                            }
                            // Example: with count 5 and 3 similar words, at most 2 new words are
                            // kept. The result can still be shorter than count when too few unique
                            // next words exist.
                            uniqueNextWords.take(count - similarWords.size)
                        }
                        .map { secondaryWords -> similarWords + secondaryWords }
                } else {
                    // The list already holds count words, because of the take before loading, so
                    // no top-up query is made.
                    Single.just(similarWords)
                }
            }

    companion object {
        /**
         * Each count fallback below logs the stack trace and emits 0, so a subscriber sees a
         * failed query the same as an empty result.
         */
        private fun handleWordsForFastError(it: Throwable): Int {
            it.printStackTrace()
            return 0
        }

        private fun handleWordsForRepetitionError(it: Throwable): Int {
            it.printStackTrace()
            return 0
        }

        private fun handleWordCountError(it: Throwable): Int {
            it.printStackTrace()
            return 0
        }

        private fun handleKnownWordsForTopicError(it: Throwable): Int {
            it.printStackTrace()
            return 0
        }

        private fun handleTrainedWordsForTopicError(it: Throwable): Int {
            it.printStackTrace()
            return 0
        }

        private fun handleKnownWordsError(it: Throwable): Int {
            it.printStackTrace()
            return 0
        }

        private fun handleTrainedWordsError(it: Throwable): Int {
            it.printStackTrace()
            return 0
        }

        private fun handleRepeatingWordsError(it: Throwable): Int {
            it.printStackTrace()
            return 0
        }

        private fun handleEnabledWordsError(it: Throwable): Int {
            it.printStackTrace()
            return 0
        }

        private fun handleMarkedAsKnownError(it: Throwable): Int {
            it.printStackTrace()
            return 0
        }

        private fun handleTrainedWordsCountError(it: Throwable): Int {
            it.printStackTrace()
            return 0
        }

        private fun handleProblemWordsError(it: Throwable): Int {
            it.printStackTrace()
            return 0
        }

        private fun handleWordsCountForTopicError(it: Throwable): Int {
            it.printStackTrace()
            return 0
        }

        /**
         * Emits an empty list without logging, unlike the count fallbacks.
         */
        private fun handleEmptyWordsListError(it: Throwable): List<WordModel> = emptyList()

        /**
         * With no ids, getSimilarWords returns only words from getNextWords.
         */
        private fun handleSimilarWordsError(it: Throwable): List<Long> = emptyList()
    }
}
