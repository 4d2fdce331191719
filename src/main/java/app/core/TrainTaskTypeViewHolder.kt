package app.core

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The holder of a calendar weight item: a plain view that only takes its place in the grid. */
class TrainTaskTypeViewHolder(view: View) : RecyclerView.ViewHolder(view)
