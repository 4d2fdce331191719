/*
 * Builds a word hint popup from a layout, fills in the word, the bracketed transliteration and the
 * translation, and hides any row whose value is null. It wires the normal and slow sound buttons
 * to the caller's speak callback and the close button to dismiss. The popup is measured at the
 * anchor's width and placed so that its bottom edge meets the anchor's top. Its background is
 * dimmed only after it is shown. The returned PopupWindow works with getSoundView and
 * getSlowSoundView, which fetch the same sound views that showHint reads as ImageView.
 */
package app.core

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Size
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.cleverapps.english.R

object ConstructorHintPopup {
    // Dims everything behind the popup by updating its root window's layout params.
    private fun PopupWindow.dimBackground() {
        val container = contentView.rootView
        val context = contentView.context
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // This cast relies on the popup already being attached to a window, which is why showHint
        // calls this only after showAtLocation.
        val p = container.layoutParams as WindowManager.LayoutParams
        p.flags = p.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        p.dimAmount = 0.5f
        windowManager.updateViewLayout(container, p)
    }

    fun PopupWindow.getSoundView() : LottieAnimationView {
        // The return type makes findViewById cast to LottieAnimationView, so this works only if
        // the layout's view under this id is a Lottie view.
        return contentView.findViewById(R.id.soundImageView)
    }

    fun PopupWindow.getSlowSoundView() : LottieAnimationView {
        return contentView.findViewById(R.id.soundSlowImageView)
    }

    fun showHint(
        anchor: View,
        writing: String,
        transliteration: String?,
        translation: String?,
        withSound: Boolean = true,
        onSpeakClick: (SpeechRateHolder.SpeechSpeed) -> Unit
    ): PopupWindow {
        val inflater = LayoutInflater.from(anchor.context)
        val view = inflater.inflate(R.layout.dialog_constructor_hint, null)
        val wordTextView = view.findViewById<TextView>(R.id.wordTextView)
        val transliterationTextView = view.findViewById<TextView>(R.id.transliterationTextView)
        val translationTextView = view.findViewById<TextView>(R.id.translationTextView)
        val soundImageView = view.findViewById<ImageView>(R.id.soundImageView)
        val soundSlowImageView = view.findViewById<ImageView>(R.id.soundSlowImageView)
        val closeImageView = view.findViewById<ImageView>(R.id.closeImageView)

        val popup =
            PopupWindow(view.context).apply {
                contentView = view
                // The window takes the anchor's width and height, while the vertical offset below
                // uses the content's measured height.
                width = anchor.width
                height = anchor.height
                isFocusable = true
                isOutsideTouchable = false
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        wordTextView.text = writing
        transliterationTextView.text = TextFormatter.wrapBrackets(transliteration)
        // The text is set even when transliteration is null, but the row is then hidden.
        transliterationTextView.visibility = if (transliteration != null) View.VISIBLE else View.GONE
        translationTextView.text = translation
        translationTextView.visibility = if (translation != null) View.VISIBLE else View.GONE
        soundImageView.visibility = if (withSound) { View.VISIBLE } else { View.GONE }
        soundSlowImageView.visibility = if (withSound) { View.VISIBLE } else { View.GONE }
        soundImageView.mirrorIfRtl()
        soundSlowImageView.mirrorIfRtl()
        soundImageView.setDebouncedClickListener {
            onSpeakClick(SpeechRateHolder.SpeechSpeed.NORMAL)
        }
        soundSlowImageView.setDebouncedClickListener {
            onSpeakClick(SpeechRateHolder.SpeechSpeed.SLOW)
        }
        closeImageView.setDebouncedClickListener {
            popup.dismiss()
        }

        // Place the popup directly above the anchor's on-screen position.
        val anchorPosition = IntArray(2).apply { anchor.getLocationOnScreen(this) }
        // Fixes the width to the anchor's and leaves the height unbounded, so measuredHeight is
        // the content's natural height.
        popup.contentView.measure(
            View.MeasureSpec.makeMeasureSpec(anchor.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val popupSize = Size(popup.contentView.measuredWidth, popup.contentView.measuredHeight)
        // For example, an anchor at screen y 800 with content measuring 300 puts the popup's top
        // at y 500.
        popup.showAtLocation(
            anchor,
            Gravity.TOP or Gravity.START,
            anchorPosition[0],
            anchorPosition[1] - popupSize.height
        )
        popup.dimBackground()
        // Callers keep this reference to dismiss the popup or to reach its sound views.
        return popup
    }
}
