/*
 * Builds the views of the word-choosing screen: its navigation arguments, a strip of the topic's
 * words, list delegates for the title, the page buttons and the word cards, a scroll listener that
 * settles the list on pages, and the fly and pulse animations. Each word card stores its word id
 * in its view tag. WordTouchHelper reads that tag back, so only cards can be swiped. A swipe or a
 * tap on a card makes the same two listener calls: first onWordDragStarted, then
 * onWordAddedFromDrag. PageSnapHelper counts pages of cards after a title row at position 0, and
 * leaves out the last row when it counts pages.
 */
package app.core

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.animation.doOnEnd
import androidx.core.view.drawToBitmap
import androidx.core.view.isInvisible
import androidx.navigation.NavArgs
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.cleverapps.english.R
import com.daldano.domain.analytics.TrainingTaskPlace
import com.daldano.presentation.choose_words_new.ChooseWordsFormatter

/**
 * The level is required, and the topic falls back to -1 when the bundle has none.
 */
data class NewChooseWordsFragmentArgs(val levelId: TrainingTaskPlace, val topicId: Long = -1L) : NavArgs {
    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): NewChooseWordsFragmentArgs {
            // The bundle's class loader is set to the app's, so getParcelable can rebuild the
            // app's own Parcelable type instead of failing to find its class.
            bundle.classLoader = TrainingTaskPlace::class.java.classLoader
            // If levelId is missing, the !! throws a NullPointerException.
            return NewChooseWordsFragmentArgs(bundle.getParcelable("levelId")!!, bundle.getLong("topicId", -1L))
        }
    }
}

/** The strip of the topic's words; chosen ones in bold, the one in view underlined. A tap brings a word into view. */
class ChosenWordsAdapter(private val onMoved: (Long) -> Unit) : ListAdapter<ChosenWordsAdapter.Item, PlainViewHolder<TextView>>(Diff) {
    /**
     * isChosen makes the word bold and isSelected underlines it; wordId is what a tap reports.
     */
    data class Item(val wordId: Long, val writing: String, val isChosen: Boolean, val isSelected: Boolean)

    /**
     * The padding is in raw pixels, not dp.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PlainViewHolder(TextView(parent.context).apply { setPadding(16, 8, 16, 8) })

    override fun onBindViewHolder(holder: PlainViewHolder<TextView>, position: Int) {
        val item = getItem(position)
        holder.view.text = item.writing
        holder.view.setTypeface(null, if (item.isChosen) Typeface.BOLD else Typeface.NORMAL)
        holder.view.paint.isUnderlineText = item.isSelected
        // The listener is set again on every bind, so a reused view reports the id of the item it
        // now shows.
        holder.view.setOnClickListener { onMoved(item.wordId) }
    }

    private object Diff : DiffUtil.ItemCallback<Item>() {
        /**
         * Rows with the same word id are the same row, so a change of bold or underline updates
         * that row in place.
         */
        override fun areItemsTheSame(old: Item, new: Item) = old.wordId == new.wordId
        /**
         * Contents are compared field by field through data-class equality, so any change in the
         * item rebinds it.
         */
        override fun areContentsTheSame(old: Item, new: Item) = old == new
    }
}

class TitleDelegate : ListItemDelegate<ChooseWordsFormatter.Title>(ChooseWordsFormatter.Title::class.java) {
    override fun create(parent: ViewGroup) = PlainViewHolder(TextView(parent.context).apply { textSize = 20f })
    override fun bind(holder: RecyclerView.ViewHolder, item: ChooseWordsFormatter.Title) {
        (holder.itemView as TextView).text = item.text
    }
}

/**
 * The holder keeps both buttons, so bind can toggle them without searching the layout.
 */
class ControlsViewHolder(val view: LinearLayout, val previous: TextView, val next: TextView) : RecyclerView.ViewHolder(view) {
    interface Listener {
        fun onPreviousClicked()
        fun onNextClicked()
    }
}

/** The page buttons under the cards. */
class ControlsDelegate(private val listener: ControlsViewHolder.Listener) :
    ListItemDelegate<ChooseWordsFormatter.Controls>(ChooseWordsFormatter.Controls::class.java) {
    override fun create(parent: ViewGroup): RecyclerView.ViewHolder {
        val previous = TextView(parent.context).apply { setText(R.string.choose_words_previous) }
        val next = TextView(parent.context).apply { setText(R.string.choose_words_next) }
        previous.setDebouncedClickListener { listener.onPreviousClicked() }
        next.setDebouncedClickListener { listener.onNextClicked() }
        return ControlsViewHolder(LinearLayout(parent.context).apply { addView(previous); addView(next) }, previous, next)
    }

    /**
     * isInvisible hides a button but keeps its space, so the other button does not shift on the
     * first or last page.
     */
    override fun bind(holder: RecyclerView.ViewHolder, item: ChooseWordsFormatter.Controls) {
        (holder as ControlsViewHolder).previous.isInvisible = !item.hasPrevious
        holder.next.isInvisible = !item.hasNext
    }
}

/** Swiping a word card out of the list chooses the word. */
class WordTouchHelper(private val listener: Listener) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {
    interface Listener {
        fun onWordDragging(wordId: Long)
        fun onWordDragStarted(wordId: Long)
        fun onWordAddedFromDrag(viewToAdd: View, wordId: Long)
    }

    /**
     * Only cards get a Long tag, so this returns null for the title and control rows, and also
     * when no holder is given.
     */
    private fun idOf(holder: RecyclerView.ViewHolder?) = holder?.itemView?.tag as? Long

    /**
     * Zero directions turns swiping off for every row that is not a word card.
     */
    override fun getSwipeDirs(view: RecyclerView, holder: RecyclerView.ViewHolder) =
        if (idOf(holder) == null) 0 else super.getSwipeDirs(view, holder)

    /**
     * Rows are never reordered: drag directions are 0 and a move is always refused.
     */
    override fun onMove(view: RecyclerView, holder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

    override fun onSelectedChanged(holder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(holder, actionState)
        // This is also called with a null holder when a swipe ends, and then nothing is reported.
        idOf(holder)?.let(listener::onWordDragStarted)
    }

    override fun onChildDraw(
        c: android.graphics.Canvas, view: RecyclerView, holder: RecyclerView.ViewHolder,
        dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean,
    ) {
        super.onChildDraw(c, view, holder, dX, dY, actionState, isCurrentlyActive)
        // Only while the finger is down; the frames of the settle or return animation are not
        // reported.
        if (isCurrentlyActive) idOf(holder)?.let(listener::onWordDragging)
    }

    override fun onSwiped(holder: RecyclerView.ViewHolder, direction: Int) {
        // The card's view is passed along, so the listener can picture it, for example with
        // WordFlyAnimations.createFlyingView.
        idOf(holder)?.let { listener.onWordAddedFromDrag(holder.itemView, it) }
    }
}

/** The word cards, each [itemSpacing] high; a card is chosen by swiping it out or by a tap. */
class WordTouchCallback(private val listener: WordTouchHelper.Listener, private val itemSpacing: Int) :
    ListItemDelegate<ChooseWordsFormatter.WordCard>(ChooseWordsFormatter.WordCard::class.java) {
    /**
     * The list the swipe helper was attached to, so that it is attached once per RecyclerView and
     * not once per created holder.
     */
    private var attachedTo: ViewGroup? = null

    override fun create(parent: ViewGroup): RecyclerView.ViewHolder {
        if (attachedTo !== parent) {
            // Not during the layout that makes this holder: the helper adds an item decoration.
            parent.post { ItemTouchHelper(WordTouchHelper(listener)).attachToRecyclerView(parent as RecyclerView) }
            attachedTo = parent
        }
        val card = TextView(parent.context).apply {
            setBackgroundResource(R.drawable.bg_choose_words_card)
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemSpacing.takeIf { it > 0 } ?: ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return PlainViewHolder(card)
    }

    override fun bind(holder: RecyclerView.ViewHolder, item: ChooseWordsFormatter.WordCard) {
        val card = holder.itemView as TextView
        // This tag is what WordTouchHelper.idOf reads to allow a swipe and to find the word.
        card.tag = item.wordId
        card.text = card.context.getString(R.string.choose_words_card, item.writing, item.translation)
        // A tap makes the same two calls as a finished swipe, in the same order.
        card.setOnClickListener {
            listener.onWordDragStarted(item.wordId)
            listener.onWordAddedFromDrag(card, item.wordId)
        }
    }
}

/** Tells which page of [pageSize] cards (after the title row) is in view, and settles the list on whole pages. */
class PageSnapHelper(private val pageSize: Int) : RecyclerView.OnScrollListener() {
    interface PageChangeListener {
        fun onPageChanged(previousPage: Int, currentPage: Int, totalPages: Int)
    }

    private var listener: PageChangeListener? = null
    /**
     * The last page reported, or the one set by scrollToPage.
     */
    private var page = 0

    /**
     * Position 0 is the title row. With pageSize 5, positions 0 to 5 give page 0 and position 6
     * gives page 1. A NO_POSITION of -1 is coerced to page 0.
     */
    private fun pageOf(position: Int) = (position - 1).coerceAtLeast(0) / pageSize

    fun setPageChangeListener(listener: PageChangeListener) {
        this.listener = listener
    }

    fun attachToRecyclerView(view: RecyclerView) = view.addOnScrollListener(this)

    /** The list is being put on the page of the card at [position]. */
    fun scrollToPage(position: Int) {
        // Only the stored page changes and no listener is called, so when the list settles on this
        // page no change is reported.
        page = pageOf(position)
    }

    override fun onScrollStateChanged(view: RecyclerView, newState: Int) {
        val layoutManager = view.layoutManager as? LinearLayoutManager ?: return
        // The list is only settled once scrolling has stopped.
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return
        val current = pageOf(layoutManager.findFirstVisibleItemPosition())
        // Jumps without animation so that the page's first card is at the top. For example, page 1
        // with pageSize 5 goes to position 6.
        layoutManager.scrollToPositionWithOffset(current * pageSize + 1, 0)
        if (current != page) {
            val previous = page
            page = current
            // Total pages leave out the title and the last row. With 12 items and pageSize 5,
            // pageOf(10) is 1, so there are 2 pages. With no adapter the count of 2 gives 1 page.
            listener?.onPageChanged(previous, current, pageOf((view.adapter?.itemCount ?: 2) - 2) + 1)
        }
    }
}

object WordFlyAnimations {
    /** A picture of [view] at its place in the window, to fly from there. */
    fun createFlyingView(view: View) = ImageView(view.context).apply {
        // drawToBitmap needs a laid-out view; a zero-sized view gets no picture, only an empty
        // ImageView of that size.
        if (view.width > 0 && view.height > 0) setImageBitmap(view.drawToBitmap())
        layoutParams = ViewGroup.LayoutParams(view.width, view.height)
        // Window coordinates are used as x and y, so the picture lines up only inside a container
        // whose origin is the window's.
        val at = IntArray(2).also(view::getLocationInWindow)
        x = at[0].toFloat()
        y = at[1].toFloat()
    }

    /** Flies [view] into [counter], shrinking and fading, and takes it away at the end. */
    fun flyToCounter(view: ImageView, counter: View): Animator {
        // The image moves to the counter's window position, in the same coordinate terms as
        // createFlyingView.
        val at = IntArray(2).also(counter::getLocationInWindow)
        return AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(view, View.X, at[0].toFloat()),
                ObjectAnimator.ofFloat(view, View.Y, at[1].toFloat()),
                ObjectAnimator.ofFloat(view, View.SCALE_X, 0.2f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.2f),
                ObjectAnimator.ofFloat(view, View.ALPHA, 0f),
            )
            duration = 400L
            // doOnEnd also runs after a cancel, so the image is removed either way.
            doOnEnd { (view.parent as? ViewGroup)?.removeView(view) }
        }
    }

    /** One beat of the counter: it grows and shrinks back. */
    fun counterPulse(view: View): Animator = ObjectAnimator.ofPropertyValuesHolder(
        view,
        PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.15f, 1f),
        PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.15f, 1f),
    ).setDuration(800L)
}
