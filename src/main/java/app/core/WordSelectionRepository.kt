/*
 * Builds the word lists for a word-choosing screen from the selected topics and language levels,
 * and keeps the user's chosen word ids in memory and in a JSON preference. getRecommendedWords and
 * getWordsForTopic return Singles whose map steps sort the words, and some of those steps block on
 * further repository Singles. selectedWordIds is shared state: addSelectedWord and
 * removeSelectedWord change it, getSavedSelection replaces it with the stored ids, and
 * saveSelection writes it out together with currentTopicId. The list starts empty, so call
 * getSavedSelection before relying on it to hold stored ids.
 */
package app.core

import com.daldano.data.deprecated.LanguageLevel
import com.daldano.data.server.toJson
import com.daldano.presentation.choose_words.ChooseWordsPresenter
import com.google.gson.Gson
import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class WordSelectionRepository @Inject constructor(
  val languageLevelsUseCase: LanguageLevelStorage,
  val topicRepository: TopicRepository2,
  val learningProgressRepository: LearningProgressRepository2,
  val appPreferences: PreferenceStore,
  val wordRepository: WordsRepository
) {

  /**
   * Reads and writes of savedSelectedWordsString pass through this preference delegate.
   */
  private val savedSelectedWordsDelegate = appPreferences.selectedWordsForLearning()

  var savedSelectedWordsString by savedSelectedWordsDelegate

  fun resetSavedSelection() {
    // Only the stored JSON is cleared; selectedWordIds keeps its ids until getSavedSelection
    // reloads the list.
    savedSelectedWordsString = SavedWordsModel.empty().toJson()
  }

  /**
   * Фильтрует слова по указанным уровням сложности
   *
   * @param words Список слов для фильтрации
   * @param languageLevel Целевой уровень языка для фильтрации
   */
  private fun filterWordsByLevel(
    words: List<WordModel>,
    languageLevel: LanguageLevel
  ): List<WordModel> {
    // Order is kept, and a word passes only if its level appears in the target level's
    // supportedWordsWithLevels list.
    return words.filter { word -> word.level in languageLevel.supportedWordsWithLevels }
  }

  fun getRecommendedWords(): Single<ArrayList<WordModel>> {
    val result: ArrayList<WordModel> = arrayListOf()
    // Levels are read when this method is called, but topics are read only when the Single runs.
    // result and languagesWords are created once per call, outside map.
    val languages = languageLevelsUseCase.getSelectedLanguageLevels()

    val languagesWords: MutableMap<LanguageLevel, ArrayList<ArrayList<WordModel>>> = mutableMapOf()

    return topicRepository.getSelectedTopics().map { topics ->

      val comparator = if (ConfigHolder.isFeatureEnabled()) {
        if (FeatureFlags.isNewSortingEnabled()) {
          compareBy<WordModel> { it.showCount }
        } else {
          compareBy<WordModel> { it.showCount }.thenBy { it.priority }
        }
      } else {
        compareBy<WordModel> { it.showCount }
      }

      // For each level, this builds one sorted list per topic, in topic order. The blockingGet
      // call blocks the thread that runs this map.
      for (language in languages) {
        languagesWords[language] = arrayListOf()
        topics.forEach { theme ->

          val sortedWords = wordRepository
            .getWordsByLevels(
              topicId = theme.id,
              languageLevels = language.supportedWordsWithLevels
            )
            .blockingGet()
            .sortedWith(comparator)
          languagesWords[language]?.add(sortedWords.toCollection(ArrayList()))
        }
      }

      // Interleave the topics: take up to three words from each topic per round
      for (language in languages) {
        val countOfWordsForOneLanguage = 3
        val languageWords = languagesWords[language]
        val resultRow = arrayListOf<WordModel>()

        // Rounds repeat until every topic list is empty. For example, topic lists [a1..a5] and
        // [b1,b2] give a1 a2 a3 b1 b2 in the first round, then a4 a5.
        while (languageWords?.any { it.isNotEmpty() } == true) {

          for (column in languageWords) {
            resultRow.addAll(column.take(countOfWordsForOneLanguage))
            // Up to three words are removed from the front, matching what take copied. The
            // isNotEmpty guard stops removeFirst from throwing on a short list.
            for (it in 0 until countOfWordsForOneLanguage) {
              if(column.isNotEmpty()) {
                column.removeFirst()
              }
            }
          }


        }

        // All words for one level come before those of the next level. Nothing here removes a word
        // that several topics return.
        result.addAll(resultRow)

      }
      // If no words match any level, the result is every word of every topic. Each topic is sorted
      // on its own and the lists are joined, with no level filter and no interleaving.
      if(result.isEmpty()) {
        val all = arrayListOf<WordModel>()
        for (theme in topics) {
          all.addAll(
            wordRepository.getWordsByTopic(theme.id)
              .blockingGet().sortedWith(comparator)
          )
        }

        return@map all
      }

      return@map result
    }
  }

  fun getSavedSelection(): SavedWordsModel {
    // The stored ids replace the in-memory selection, and the preference is then rewritten from
    // that list with the same topic id.
    val savedWords = Gson().fromJson(savedSelectedWordsString, SavedWordsModel::class.java)

    selectedWordIds.clear()
    selectedWordIds.addAll(savedWords.selectedWordIds)
    savedSelectedWordsString = SavedWordsModel(
      selectedTopicId = savedWords.selectedTopicId,
      selectedWordIds = selectedWordIds
    ).toJson()

    return savedWords
  }

  /**
   * This counts list entries, so an id added twice counts twice.
   */
  fun getSelectedWordCount() = selectedWordIds.size

  fun getTopicOptions(): Single<List<ChooseWordsPresenter.TopicToLearn>> {
    return topicRepository.getSelectedTopics()
      .map { themes ->
        val options = ArrayList<ChooseWordsPresenter.TopicToLearn>(themes.size + 1)
        // The first option has id -1 and an empty name, which matches the starting value of
        // currentTopicId.
        options.add(ChooseWordsPresenter.TopicToLearn(-1, ""))

        themes.forEach {
          // The name is translatedName if present, otherwise originalName, otherwise an empty
          // string.
          options.add(ChooseWordsPresenter.TopicToLearn(it.id, it.translatedName ?: it.originalName ?: ""))
        }
        return@map options
      }
  }

  fun getWordsForTopic(topicId: Long): Single<ArrayList<WordModel>> {
    return wordRepository.getWordsByTopic(topicId)
      .map { words ->
        return@map when (languageLevelsUseCase.getSelectedLanguageLevels().min()) {
          LanguageLevel.Beginner -> {

            // Words are sorted by level from low to high, then by showCount, then by priority only
            // in that one flag case. wordId is the last tie-break, so the order is fully fixed.
            val comparator = if (ConfigHolder.isFeatureEnabled()) {
              if (FeatureFlags.isNewSortingEnabled()) {
                compareBy<WordModel> { it.level }
                  .thenBy { it.showCount }
                  .thenBy { it.wordId }
              } else {
                compareBy<WordModel> { it.level }
                  .thenBy { it.showCount }
                  .thenBy { it.priority }
                  .thenBy { it.wordId }
              }
            } else {
              compareBy<WordModel> { it.level }
                .thenBy { it.showCount }
                .thenBy { it.wordId }
            }
            words.sortedWith(comparator).toCollection(ArrayList())
          }
          LanguageLevel.Intermediate -> {

            val comparator = if (ConfigHolder.isFeatureEnabled()) {
              if (FeatureFlags.isNewSortingEnabled()) {
                compareBy<WordModel> { it.showCount }
                  .thenBy { it.wordId }
              } else {
                compareBy<WordModel> { it.showCount }
                  .thenBy { it.priority }
                  .thenBy { it.wordId }
              }
            } else {
              compareBy<WordModel> { it.showCount }
                .thenBy { it.wordId }
            }

            // Words supported by Intermediate come first, then Advanced, then Beginner, each block
            // sorted by showCount. A word that fits several levels appears once per matching
            // block, and a word that fits none is dropped.
            val sortedList = ArrayList<WordModel>()
            sortedList.addAll(
              filterWordsByLevel(words, LanguageLevel.Intermediate)
                .sortedWith(comparator)
            )
            sortedList.addAll(
              filterWordsByLevel(words, LanguageLevel.Advanced)
                .sortedWith(comparator)
            )
            sortedList.addAll(
              filterWordsByLevel(words, LanguageLevel.Beginner)
                .sortedWith(comparator)
            )

            sortedList
          }
          LanguageLevel.Advanced -> {

            val comparator = if (ConfigHolder.isFeatureEnabled()) {
              if (FeatureFlags.isNewSortingEnabled()) {
                // Words are sorted by level from high to low, with the same tie-breaks as the
                // Beginner branch.
                compareByDescending<WordModel> { it.level }
                  .thenBy { it.showCount }
                  .thenBy { it.wordId }
              } else {
                compareByDescending<WordModel> { it.level }
                  .thenBy { it.showCount }
                  .thenBy { it.priority }
                  .thenBy { it.wordId }
              }
            } else {
              compareByDescending<WordModel> { it.level }
                .thenBy { it.showCount }
                .thenBy { it.wordId }
            }
            words.sortedWith(comparator).toCollection(ArrayList())
          }
        }
      }
  }

  fun hasSavedSelection(): Boolean {
    // Because this calls getSavedSelection, it also replaces selectedWordIds with the stored ids,
    // which drops any additions that were not saved.
    val savedSelection = getSavedSelection()
    return savedSelection.selectedWordIds.isNotEmpty()
  }

  fun getWordById(wordId: Long): Completable {
    // Returns the Completable from markWordLearned; no word is returned.
    return wordRepository.markWordLearned(wordId)
  }

  fun isSelectionFull(): Boolean {
    // True only when exactly four ids are held; addSelectedWord does not check this limit.
    return getSelectedWordCount() == 4
  }

  fun createWordItems(words: List<WordModel>, isExpanded: Boolean): Single<ArrayList<ChooseWordsPresenter.TopicToLearn.WordToLearn>> {
    // The list is built on subscription, so selectedWordIds is read at that time. Each word blocks
    // on a topic lookup, null topics and topics without translatedName are dropped, and
    // isMarkedAsKnown is always false.
    return Single.fromCallable {
      val result = ArrayList<ChooseWordsPresenter.TopicToLearn.WordToLearn>(words.size)

      words.forEach { word ->
        result.add(
          ChooseWordsPresenter.TopicToLearn.WordToLearn(
            id = word.wordId,
            writing = word.writing,
            transcription = word.transcription,
            transliteration = word.transliteration,
            translation = word.translation,
            isSelectedForLearning = selectedWordIds.contains(word.wordId),
            isMarkedAsKnown = false,
            wordLevel = word.level,
            topics = topicRepository.getTopicsForWord(word.wordId)
              .blockingGet()
              .mapNotNull { it?.translatedName },
            priority = word.priority,
            isExpanded = isExpanded
          )
        )
      }

      result
    }
  }

  fun getWordProgress(wordId: Long): Completable {
    // Passes through the Completable from markWordAsKnown.
    return learningProgressRepository.markWordAsKnown(wordId)
  }

  /**
   * Ids are kept in the order they were added and may repeat. They are stored only by
   * saveSelection or getSavedSelection.
   */
  val selectedWordIds = ArrayList<Long>()

  fun saveSelection() {
    // Stores the current topic and the ids as they are at this moment.
    savedSelectedWordsString = SavedWordsModel(
      selectedTopicId = currentTopicId,
      selectedWordIds = selectedWordIds
    ).toJson()
  }

  fun addSelectedWord(wordId: Long) {
    // Duplicate ids are not checked.
    selectedWordIds.add(wordId)
  }

  var currentTopicId = -1L

  fun resetWordProgress(wordId: Long): Completable {
    // Passes through the Completable from resetProgressForWord.
    return learningProgressRepository.resetProgressForWord(wordId)
  }

  fun removeSelectedWord(wordId: Long) {
    // Because the argument is a Long, this removes by value, not by index, and only the first
    // match is removed.
    this.selectedWordIds.remove(wordId)
  }
}
