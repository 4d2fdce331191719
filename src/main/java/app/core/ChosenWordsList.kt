/*
 * Builds the chosen-words dialog's list. ChosenWordsItem has three kinds of rows, and each kind
 * has its own delegate. Word rows are diffed by their model's id through ChosenWordDiff, while
 * header and info rows fall back to DiffConfig's equality comparison. A decoration spaces all rows
 * alike, and the dialog's arguments carry the ids of the words to show.
 */
package app.core

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.NavArgs
import androidx.recyclerview.widget.RecyclerView
import com.cleverapps.english.R
import com.daldano.common.ui.chosen_word.ChosenWordView

/** The rows of the chosen-words dialog. */
sealed class ChosenWordsItem {
    data class Header(val text: String) : ChosenWordsItem()
    data class Info(val text: String) : ChosenWordsItem()
    data class Word(val model: ChosenWordView.Model) : ChosenWordsItem()
}

/**
 * Headers are 20sp text; info rows use the default text size.
 */
class HeaderItemDelegate : ListItemDelegate<ChosenWordsItem.Header>(ChosenWordsItem.Header::class.java) {
    override fun create(parent: ViewGroup) = PlainViewHolder(TextView(parent.context).apply { textSize = 20f })
    override fun bind(holder: RecyclerView.ViewHolder, item: ChosenWordsItem.Header) {
        (holder.itemView as TextView).text = item.text
    }
}

class InfoItemDelegate : ListItemDelegate<ChosenWordsItem.Info>(ChosenWordsItem.Info::class.java) {
    override fun create(parent: ViewGroup) = PlainViewHolder(TextView(parent.context))
    override fun bind(holder: RecyclerView.ViewHolder, item: ChosenWordsItem.Info) {
        (holder.itemView as TextView).text = item.text
    }
}

class ChosenWordViewHolder(val view: ChosenWordView) : RecyclerView.ViewHolder(view) {
    /** Taps on a chosen word: its pronunciation and its removal. */
    interface Listener {
        fun getOldestLastOpenDate(word: Long)
        fun deleteUseCase(wordId: Long)
    }
}

class ChosenWordDelegate(private val listener: ChosenWordViewHolder.Listener) :
    ListItemDelegate<ChosenWordsItem.Word>(ChosenWordsItem.Word::class.java) {
    override fun create(parent: ViewGroup) = ChosenWordViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_chosen_word, parent, false) as ChosenWordView
    )

    override fun bind(holder: RecyclerView.ViewHolder, item: ChosenWordsItem.Word) {
        val view = (holder as ChosenWordViewHolder).view
        // The model is shown first, then both listeners are replaced, so a reused view acts on the
        // current word's id.
        view.setView(item.model)
        // A tap on the speaking button calls getOldestLastOpenDate with the word's id.
        view.setOnNormalSpeakingClickListener { listener.getOldestLastOpenDate(item.model.id) }
        view.setOnDeleteClickListener { listener.deleteUseCase(item.model.id) }
    }
}

class ChosenWordDiff : ItemDiff<ChosenWordsItem.Word>(ChosenWordsItem.Word::class.java) {
    /**
     * Rows with the same model id are the same row, so a changed model updates that row instead of
     * replacing it.
     */
    override fun areItemsTheSame(old: ChosenWordsItem.Word, new: ChosenWordsItem.Word) = old.model.id == new.model.id
    override fun areContentsTheSame(old: ChosenWordsItem.Word, new: ChosenWordsItem.Word) = old == new
}

/** Space between the dialog's rows. */
class ChosenWordsItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val spacing = context.resources.getDimensionPixelOffset(R.dimen.defaultMarginOne)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Every side gets the spacing, so two neighbouring rows end up twice the spacing apart.
        outRect.set(spacing, spacing, spacing, spacing)
    }
}

/**
 * wordIds is null when the bundle has no "wordIds" key.
 */
data class ChosenWordsDialogArgs(val wordIds: LongArray?) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = ChosenWordsDialogArgs(bundle.getLongArray("wordIds"))
    }
}
