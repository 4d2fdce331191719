/*
 * Converts topics fetched from the network into local topic and word models and saves both. It
 * first reads the stored topics with a blocking call, and an empty store counts as the first save.
 * On the first save every word gets zero repetitions, and a topic starts selected only if it is in
 * the Beginner level's id list. On later saves repetitions are read per word, and selection is
 * copied from the stored topic with the same id.
 */
package app.core

import com.daldano.data.deprecated.LanguageLevel
import com.daldano.data.server.TopicsItem
import io.reactivex.Completable
import javax.inject.Inject

class TopicsWithWordsSaver @Inject constructor(val topicRepository: TopicRepository2, val wordRepository: WordsRepository) {

    fun saveTopicsWithWords(topicsFromNet: List<TopicsItem>): Completable {
        val topics = topicRepository.getAllTopics().blockingGet()
        val isFirstSaving = topics.isEmpty()

        val allWords = mutableListOf<WordModel>()
        // A word is enabled only when both it and its topic are enabled, so a disabled topic
        // disables all of its words.
        val topicsModels = topicsFromNet.map { topic ->
            val words = topic.words.map { word ->
                WordModel(
                    word.id,
                    topic.id,
                    word.writing.orEmpty(),
                    word.translation.orEmpty(),
                    word.transcription,
                    word.transliteration,
                    word.enabled && topic.enabled,
                    word.priority,
                    word.level,
                    if (isFirstSaving) 0 else wordRepository.getWordRepetitions(word.id).blockingGet()
                )
            }
            allWords.addAll(words)
            val selected = if (!isFirstSaving) topics.find { saved -> saved.id == topic.id }?.isSelected ?: false
            else topicRepository.getTopicIdsByLevel().blockingGet()[LanguageLevel.Beginner]
                    ?.contains(topic.id) ?: false

            TopicModel(topic.id, topic.original, topic.translated, topic.enabled, topic.order, selected)
        }

        // The blocking reads above run at call time, but the saves start only when the returned
        // Completable is subscribed, with topics saved before words.
        return topicRepository.saveTopics(topicsModels).andThen(wordRepository.saveWords(allWords))
    }
}
