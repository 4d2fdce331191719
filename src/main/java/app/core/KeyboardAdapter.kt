/*
 * Shows a keyboard of KeyState2 items in a RecyclerView. getItemViewType maps StartKey to an empty
 * spacer, EndKey to backspace and every other key to a symbol key, and onCreateViewHolder builds
 * the matching holder. onBindViewHolder hands each holder its item and the shared onKeyPressed
 * callback. submitViewModels replaces the list, and symbol holders keep their own KeyState across
 * rebinds to choose pop-in or pop-out animations.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.cleverapps.english.R

class KeyboardAdapter(
    private val onKeyPressed: (SearchKey) -> Unit
) : RecyclerView.Adapter<KeyboardAdapter.KeyViewHolder>() {


    companion object {
        /**
         * View type codes returned by getItemViewType and dispatched in onCreateViewHolder, where
         * any other code throws.
         */
        private const val SYMBOL_KEY = 0
        private const val BACKSPACE_KEY = 1
        private const val INVISIBLE_KEY_LEFT = 2
    }

    /**
     * Current keys in display order, replaced as a whole by submitViewModels and read by position
     * for binding and view type.
     */
    private val viewModels = ArrayList<KeyState2>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KeyViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            SYMBOL_KEY -> {
                val symbolKey = layoutInflater.inflate(R.layout.constuctor_symbol_key, parent, false)
                SymbolViewHolder(symbolKey)
            }
            BACKSPACE_KEY -> {
                val backspaceKey = layoutInflater.inflate(R.layout.constuctor_backspace_key, parent, false)
                BackspaceViewHolder(backspaceKey)
            }
            INVISIBLE_KEY_LEFT -> {
                // A bare View with no layout fills the StartKey slot, and its holder binds
                // nothing.
                val emptyView = View(parent.context)
                EmptyViewHolder(emptyView)
            }
            else -> throw RuntimeException("Unexpected view type $viewType")
        }
    }

    override fun onBindViewHolder(holder: KeyViewHolder, position: Int) {
        val keyViewModel = viewModels[position]
        holder.bind(keyViewModel, onKeyPressed)
    }

    override fun getItemCount(): Int {
        return viewModels.size
    }

    /**
     * When force is off, the rows both lists share are rebound and the rest are inserted or
     * removed. Holders therefore keep their KeyState, and only the animation for the actual
     * transition runs.
     */
    fun submitViewModels(newViewModels: List<KeyState2>, forceNotifyDataSetChanged: Boolean) {
        // Sizes are taken before clearing so the ranges below can be found: old 5 and new 7
        // rebinds rows 0-4 and inserts 2 at 5, while old 7 and new 5 rebinds rows 0-4 and removes
        // 2 from 5.
        val oldSize = this.viewModels.size
        val newSize = newViewModels.size
        if (forceNotifyDataSetChanged) {
            this.viewModels.clear()
            this.viewModels.addAll(newViewModels)
            notifyDataSetChanged()
        } else {
            this.viewModels.clear()
            this.viewModels.addAll(newViewModels)
            notifyItemRangeChanged(0, minOf(oldSize, newSize))
            if (newSize > oldSize) notifyItemRangeInserted(oldSize, newSize - oldSize)
            if (newSize < oldSize) notifyItemRangeRemoved(newSize, oldSize - newSize)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (viewModels[position].key) {
            SearchKey.StartKey -> INVISIBLE_KEY_LEFT
            SearchKey.EndKey -> BACKSPACE_KEY
            else -> SYMBOL_KEY
        }
    }

    /**
     * Only BackspaceViewHolder reads bound, to run its pop-in once per holder.
     */
    abstract class KeyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var bound = false
        abstract fun bind(viewModel: KeyState2, onClicked: (SearchKey) -> Unit)
    }


    class SymbolViewHolder(itemView: View) : KeyViewHolder(itemView) {

        private val symbolView: TextView = itemView.findViewById(R.id.textSymbol)

        /**
         * Belongs to the holder, not the key, so a recycled holder keeps the state from the key it
         * showed before.
         */
        private var state: KeyState = KeyState.NotInited

        override fun bind(viewModel: KeyState2, onClicked: (SearchKey) -> Unit) {

            // Scale is reset to 1 on every bind, before any animation below starts.
            itemView.scaleX = 1f
            itemView.scaleY = 1f
            // The cast throws if a key other than SymbolKey reaches here; getItemViewType sends
            // every key except StartKey and EndKey to this holder.
            symbolView.text = (viewModel.key as SearchKey.SymbolKey).symbol.toString()
            symbolView.isVisible = viewModel.isEnabled


            // On the first bind the key pops in; if it is Visible and becomes disabled it pops out
            // and ends hidden; if it is Pressed and becomes enabled it pops back in. Other cases
            // change nothing.
            when (state) {
                KeyState.NotInited -> {
                    state = KeyState.Visible
                    itemView.popIn()
                }
                KeyState.Visible -> {
                    if (!viewModel.isEnabled) {
                        state = KeyState.Pressed
                        itemView.popOut {
                            itemView.scaleX = 1f
                            itemView.scaleY = 1f
                            symbolView.isVisible = false
                        }
                    }
                }
                KeyState.Pressed -> {
                    if (viewModel.isEnabled) {
                        state = KeyState.Visible
                        itemView.popIn()
                    }
                }
            }

            if (viewModel.isEnabled) {
                itemView.setClickListener {
                    // The callback runs inside the block passed to popOut. State is set to Pressed
                    // first, so the next bind with the key still enabled pops it back in.
                    itemView.popOut {
                        state = KeyState.Pressed
                        onClicked(viewModel.key)
                    }
                }
            } else {
                // A disabled key loses its listener, so a hidden key can't be pressed.
                itemView.setOnClickListener(null)
            }
        }

    }

    class EmptyViewHolder(view: View) : KeyViewHolder(view) {
        override fun bind(viewModel: KeyState2, onClicked: (SearchKey) -> Unit) {
        }
    }

    class BackspaceViewHolder(itemView: View) : KeyViewHolder(itemView) {

        override fun bind(viewModel: KeyState2, onClicked: (SearchKey) -> Unit) {
            // The bound flag limits the pop-in to this holder's first bind.
            if (!bound) {
                bound = true
                itemView.popIn()
            }

            // The listener is set again on each bind so it sends the key of the current item.
            itemView.setOnClickListener {
                itemView.pulse()
                onClicked(viewModel.key)
            }
        }

    }

}
