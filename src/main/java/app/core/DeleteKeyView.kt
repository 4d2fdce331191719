package app.core

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.cleverapps.english.R

/**
 * The key of the words-in-sentences keyboard that deletes the last typed word.
 */
class DeleteKeyView(context: Context) : AppCompatImageView(context) {

    init {
        // Flow places only views with ids.
        id = View.generateViewId()
        scaleType = ImageView.ScaleType.CENTER
        setBackgroundResource(R.drawable.background_round_ripple_8)
        setImageResource(R.drawable.ic_keyboard_delete_active)
        val padding = resources.getDimensionPixelOffset(R.dimen.defaultMarginOne)
        setPadding(padding, padding, padding, padding)
    }
}
