/*
 * Turns presenter data about topics and their words into UI models. Topics become SelectionItem2
 * chips, and words become WordCardContract cards with formatted detail text, followed by one
 * trailing marker or topic header. Topic id -1 is the recommended pseudo-topic: it gets a resource
 * title and the recommended flag, and its word ids are shifted by applyRecommendedOffset. The
 * mapper holds no state and is reached through the shared instance.
 */
package com.daldano.presentation.choose_words

import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.text.Spanned
import app.core.FeatureFlags
import app.core.MarkupSpanner
import app.core.SelectionItem2
import app.core.TextFormatter
import app.core.WordCardContract
import com.daldano.data.deprecated.LanguageLevel
import com.daldano.presentation.choose_words.ChooseWordsPresenter.TopicToLearn
import com.cleverapps.english.R
import java.util.Locale

class ChooseWordsViewMapper private constructor() {
    /**
     * Uses single sequence of ids for everything that is shown in recommended.
     * Simply offset recommended word ids by 1M
     */
    fun applyRecommendedOffset(wordId: Long, isRecommended: Boolean): Long {
        // For example, word 42 becomes card id 1_000_042 when recommended and stays 42 otherwise.
        // The card keeps the unshifted id separately in originalWordId.
        return if (isRecommended) wordId + 1_000_000 else wordId
    }

    /**
     * Resolves the drawable by name at runtime, so topic 7 maps to ic_topic7. getIdentifier
     * returns 0 when no drawable has that name, and getDrawable then throws
     * Resources.NotFoundException instead of returning null.
     */
    fun getTopicDrawable(resources: Resources, id: Long): Drawable? {
        return resources.getDrawable(
            resources.getIdentifier(
                "ic_topic$id",
                "drawable",
                "com.cleverapps.english"
            )
        )
    }

    private fun getTopicTitle(resources: Resources, topicToLearn: TopicToLearn): String {
        // -1 marks the recommended pseudo-topic, which takes its title from resources instead of
        // from topicToLearn.name.
        return if (topicToLearn.id == -1L) {
            resources.getString(R.string.Recommend)
        } else {
            topicToLearn.name
        }
    }

    private fun buildWordTopicsText(
        resources: Resources,
        textDecorator: MarkupSpanner,
        word: TopicToLearn.WordToLearn
    ): Spanned {
        val title = resources.getString(R.string.word_card_word_topics_title)
        // Topic names are joined with joinToString's default ", " separator, giving text such as
        // "Food, Travel". An empty list gives an empty body after the title.
        return TextFormatter.decorate(textDecorator, title, word.topics.joinToString())
    }

    private fun buildAmericanEnglishText(
        resources: Resources,
        textDecorator: MarkupSpanner,
        word: TopicToLearn.WordToLearn
    ): Spanned {
        val title = resources.getString(R.string.american_english)
        return TextFormatter.decorate(textDecorator, title, word.transcription ?: "")
    }

    private fun buildWordDetailsText(
        resources: Resources,
        textDecorator: MarkupSpanner,
        word: TopicToLearn.WordToLearn
    ): Spanned {
        // Three lines are joined with newlines in a fixed order: transcription, level, then
        // topics. The level entry is null whenever FeatureFlags.isLevelHidden is set.
        return TextFormatter.joinToSpanned(
            listOf(
                buildAmericanEnglishText(resources, textDecorator, word),
                buildLevelText(resources, textDecorator, word),
                buildWordTopicsText(resources, textDecorator, word)
            ), "\n"
        )
    }

    private fun buildLevelText(
        resources: Resources, textDecorator: MarkupSpanner, word: TopicToLearn.WordToLearn
    ): Spanned? {
        if (FeatureFlags.isLevelHidden) {
            return null
        }
        val title = resources.getString(R.string.word_card_word_level_title)
        // The word's legacy level number is mapped to a LanguageLevel before it is named.
        // Lowercasing with Locale.ROOT keeps the casing independent of the device locale.
        val level = TextFormatter.levelName(
            resources, LanguageLevel.findByLegacyLevel(word.wordLevel)
        ).lowercase(Locale.ROOT)
        return TextFormatter.decorate(textDecorator, title, level)
    }

    fun createTopicItems(
        resources: Resources,
        topics: List<TopicToLearn>,
        selectedTopicId: Long
    ): List<SelectionItem2> {
        // Produces one chip per topic in input order. Selection is a plain id match, so no chip is
        // selected when selectedTopicId matches no topic.
        return topics.map {
            SelectionItem2.Selectable(
                id = it.id,
                name = getTopicTitle(resources, it),
                selected = selectedTopicId == it.id,
                recommended = it.id == -1L
            )
        }
    }

    fun createWordItems(
        resources: Resources,
        textDecorator: MarkupSpanner,
        topicId: Long,
        words: List<TopicToLearn.WordToLearn>,
        isRecommended: Boolean
    ): List<WordCardContract> {
        val wordItems = mutableListOf<WordCardContract>()
        wordItems += words.map {
            WordCardContract.WordState(
                // We should modify id to avoid TopicToLearn.id == WordToLearn.id
                id = applyRecommendedOffset(it.id, isRecommended),
                originalWordId = it.id,
                word = it.translation,
                transcription = it.transliteration,
                translation = it.writing,
                detailsText = buildWordDetailsText(resources, textDecorator, it),
                isSelectedForLearning = it.isSelectedForLearning,
                isMarkedAsKnown = it.isMarkedAsKnown,
                isNewWordCounted = it.isExpanded
            )
        }
        // The marker or header is appended after all word cards, so it is always the last element.
        // An empty words list yields a list holding only this item.
        if (isRecommended) {
            wordItems.add(WordCardContract.Recommended)
        } else {
            wordItems.add(
                WordCardContract.TopicHeader(
                    topicId,
                    getTopicDrawable(resources, topicId)
                )
            )
        }
        return wordItems
    }

    companion object {
        /**
         * Shared stateless instance; because the constructor is private, this is the only way to
         * get a mapper.
         */
        val instance = ChooseWordsViewMapper()
    }
}
