package app.core

import android.view.View
import android.view.ViewGroup

class TrainingTaskAdapter : BaseListAdapter<CalendarItem.WeightItem, CalendarItem, TrainTaskTypeViewHolder>(
    3
) {

    // nothing to bind, the holder shows an empty view
    override fun bind(holder: TrainTaskTypeViewHolder, item: CalendarItem.WeightItem) {
    }

    override fun createViewHolder(parent: ViewGroup): TrainTaskTypeViewHolder {
        // Each holder gets a fresh plain View; no layout is inflated and nothing is added to
        // parent.
        return TrainTaskTypeViewHolder(View(parent.context))
    }
}
