package com.daldano.presentation.reward.faq

import android.app.Application
import android.widget.FrameLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.core.CashbackFaqAdapter
import app.core.CashbackFaqAdapterEvent
import app.core.CashbackFaqAnswerArgs
import app.core.CashbackFaqItem
import app.core.CashbackFaqItemsProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** R2's rules: the FAQ list, a tap on a question, and the question handed to the answer screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CashbackFaqTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun listHasTitleEveryQuestionThenFooter() {
        val items = CashbackFaqItemsProvider.getItems(context.resources)
        assertEquals(FaqQuestion.values().size + 2, items.size)
        assertEquals(context.getString(FaqQuestion.HOW_TO_WITHDRAW.questionStringRes),
            (items[2] as CashbackFaqItem.Entry).text)
        assertEquals(CashbackFaqItem.Footer, items.last())
    }

    @Test
    fun tapOnQuestionAsksForItsAnswer() {
        val events = mutableListOf<CashbackFaqAdapterEvent>()
        val adapter = CashbackFaqAdapter { events += it }
        adapter.setItems(CashbackFaqItemsProvider.getItems(context.resources))
        val parent = FrameLayout(context)
        val holder = adapter.createViewHolder(parent, adapter.getItemViewType(3))
        adapter.bindViewHolder(holder, 3)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        holder.itemView.performClick()
        val footer = adapter.createViewHolder(parent, adapter.getItemViewType(adapter.itemCount - 1))
        footer.itemView.performClick()
        assertEquals(listOf(CashbackFaqAdapterEvent.QuestionClicked(FaqQuestion.WHO_TO_ASK),
            CashbackFaqAdapterEvent.WriteToSupportClicked), events)
        assertEquals(context.getString(FaqQuestion.WHO_TO_ASK.questionStringRes), (holder.itemView as TextView).text)
    }

    @Test
    fun answerScreenReadsTheQuestionTheDirectionsSet() {
        val directions = CashbackFaqDirections.actionCashbackFaqFragmentToCashbackFaqAnswerFragment(FaqQuestion.HOW_TO_EARN)
        assertEquals(FaqQuestion.HOW_TO_EARN, CashbackFaqAnswerArgs.fromBundle(directions.arguments).faqArg)
    }
}
