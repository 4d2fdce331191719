package app.core

import android.util.TypedValue
import com.google.android.material.progressindicator.CircularProgressIndicator

/** Sets the thickness of the ring, given in dp. */
fun CircularProgressIndicator.setWidthInDp(widthDp: Int) {
    trackThickness = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, widthDp.toFloat(), resources.displayMetrics
    ).toInt()
}
