/*
 * Gives every RecyclerView item the same spacing on all four sides.
 */
package app.core

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(context: Context, private val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Two neighbouring items end up 2 × spacing apart, because each adds its own margin.
        outRect.set(spacing, spacing, spacing, spacing)
    }
}
