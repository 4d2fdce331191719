/*
 * Checks word-list and navigation pieces without an activity. WordSoundAdapter holders are created
 * and bound by hand, Safe Args directions are copied through a Bundle and read back, and
 * ProgressWordsRowView is inflated from a built attribute set.
 */
package com.daldano.presentation.progress

import android.app.Application
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.cleverapps.english.R
import org.robolectric.Robolectric
import androidx.test.core.app.ApplicationProvider
import app.core.ChooseWordsFragmentArgs
import app.core.SoundItem
import app.core.WordModel
import app.core.WordSoundAdapter
import com.daldano.domain.analytics.TrainingTaskPlace
import com.daldano.presentation.education.topic.TopicTrainingFragmentDirections
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** Rules the word lists and the topic training's hand-off to choosing words rest on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WordSoundListTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Word 7 has a transcription and word 9 has none, which drives the transliteration checks
     * below.
     */
    private val words = listOf(
        WordModel(id = 7, topicId = 1, writing = "apple", translation = "manzana", transcription = "ˈæpl", isEnabled = true),
        WordModel(id = 9, topicId = 1, writing = "pear", translation = "pera", isEnabled = true)
    )

    @Test
    fun rowsShowWordsMarkThePlayingOneAndReportTaps() {
        val played = mutableListOf<Long>()
        val opened = mutableListOf<Long>()
        // playingWordId 9 marks only the pear entry as playing.
        val items = SoundItem.fromWords(words, playingWordId = 9)
        val adapter = WordSoundAdapter(soundWord = { played += it }, onWordClick = { opened += it })
        // Each holder gets its item set before bind(), with a bare FrameLayout as parent.
        val holders = items.map { item ->
            adapter.createViewHolder(FrameLayout(context)).also {
                it.item = item as SoundItem.SoundEntry
                adapter.bind(it, item)
            }
        }
        assertEquals("manzana", holders[0].binding.tvTranslate.text.toString())
        assertEquals("[ˈæpl]", holders[0].binding.transliterationTextView.text.toString())
        // With two rows, the first shows its divider and the last hides it.
        assertEquals(View.VISIBLE, holders[0].binding.dividerView.visibility)
        assertEquals(View.GONE, holders[1].binding.dividerView.visibility)
        assertEquals(View.GONE, holders[1].binding.transliterationTextView.visibility)
        assertTrue((items[1] as SoundItem.SoundEntry).isPlaying && !(items[0] as SoundItem.SoundEntry).isPlaying)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        // The sound icon reports the word's id to soundWord and a row tap reports it to
        // onWordClick, each once: 7 played, 9 opened.
        holders[0].binding.soundImageView.performClick()
        holders[1].binding.root.performClick()
        assertEquals(listOf(7L), played)
        assertEquals(listOf(9L), opened)
    }

    @Test
    fun chooseWordsReadsWhatTopicTrainingSends() {
        val directions = TopicTrainingFragmentDirections.actionToChooseWordsFragment(
            TrainingTaskPlace.TopicsPlace(5), selectedTopicId = 5, isFromAdditionalTask = true)
        // Copying into a new Bundle checks that the arguments, including the TopicsPlace object,
        // survive being read back by ChooseWordsFragmentArgs.
        val args = ChooseWordsFragmentArgs.fromBundle(Bundle(directions.arguments))
        // The Int 5 given to the directions is read back as the Long 5L.
        assertEquals(5L, args.selectedTopicId)
        assertEquals(5L, (args.placeStartedFrom as TrainingTaskPlace.TopicsPlace).topicId)
        assertTrue(args.isFromAdditionalTask)
    }

    @Test
    fun progressRowShowsItsCountAndName() {
        // rowValue "12" from the attributes is replaced by setRowValue(13), and
        // rowHasBottomDivider false hides the divider.
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.rowName, "Known words")
            .addAttribute(R.attr.rowValue, "12").addAttribute(R.attr.rowHasBottomDivider, "false").build()
        val row = ProgressWordsRowView(context, attrs)
        row.setRowValue(13)
        assertEquals("Known words", row.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("13", row.findViewById<TextView>(R.id.value).text.toString())
        assertEquals(View.GONE, row.findViewById<View>(R.id.divider).visibility)
    }
}
