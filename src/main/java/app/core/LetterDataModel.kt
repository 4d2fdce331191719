package app.core

import com.daldano.presentation.trainings.common.viewpager.items.draw.widget.DrawSegmentModel

/**
 * A letter's tracing outline as read from its json file: the strokes in drawing order.
 */
data class LetterDataModel(
    val segments: List<DrawSegmentModel> = emptyList()
)
