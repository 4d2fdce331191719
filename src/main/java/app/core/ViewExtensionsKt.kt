package app.core

import androidx.core.content.ContextCompat
import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.view.children
import androidx.viewpager2.widget.ViewPager2

import com.cleverapps.english.BuildConfig
import com.cleverapps.english.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout

import java.util.Locale

fun TextView.setTextSizeFromDimen(dimenRes: Int) {
    // getDimension already returns pixels scaled for the display, so the unit must be PX to avoid
    // scaling the size a second time.
    setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(dimenRes))
}

fun View.colorOf(@ColorRes color: Int): Int {
    return ContextCompat.getColor(ctx(), color)
}

fun Context.createColorAnimator(colorFrom: Int, colorTo: Int, onUpdate: (Int) -> Unit): ValueAnimator {
    // colorFrom and colorTo are color resource ids, resolved once here; ArgbEvaluator then blends
    // each channel between the two values.
    val valueAnimator = ValueAnimator.ofObject(ArgbEvaluator(), ContextCompat.getColor(this, colorFrom), ContextCompat.getColor(this, colorTo))
    valueAnimator.addUpdateListener { onUpdate(valueAnimator.animatedValue as Int) }
    return valueAnimator
}

fun TextView.setFontFamily(fontFamily: String) {
    typeface = Typeface.create(fontFamily, Typeface.NORMAL)
}

fun View.ctx(): Context {
    return context
}

/**
 * Get drawable resource using xml file name
 */
fun Resources.getDrawableByName(drawableName: String): Drawable {
    // getIdentifier returns 0 when no drawable of that name exists in the app package, and
    // getDrawable(0) then throws.
    return getDrawable(getIdentifier(drawableName, "drawable", BuildConfig.APPLICATION_ID))
}

/**
 * Get resource id - pVariableName is name of resource id (for example, "@drawable/your_file_name"),
 * pResourcename is a resource type (for example, "drawable" for images or "string" for String values)
 */
fun Resources.getResourceId(pVariableName: String?, pResourcename: String?): Int {
    // A missing name yields 0 from getIdentifier; -1 is returned only when the lookup itself
    // throws.
    return try {
        getIdentifier(pVariableName, pResourcename, BuildConfig.APPLICATION_ID)
    } catch (anfe: Exception) {
        anfe.printStackTrace()
        -1
    }
}


/**
 * Get formatted string with params
 * */
fun View.getStringWithParams(@StringRes stringRes: Int, vararg params: Any): String {
    return resources.getString(stringRes, *params)
}

/**
 * Get string resource using xml file name
 */
fun Resources.getStringByName(stringName: String): String {
    try {
        return getString(getIdentifier(stringName, "string", BuildConfig.APPLICATION_ID))
    } catch (anfe: Exception) {
        // Any lookup failure is rethrown as a plain Throwable carrying the name, so catching
        // Exception will not stop it.
        throw Throwable("Cant find resource with name: $stringName")
    }
}

/**
 * Get plural string resource using xml file name (including quantity support) */
fun Resources.getPluralStringByName(stringName: String, quantity: Int, vararg arguments: Any): String {
    try {
        // The plurals entry is picked by quantity, and arguments fill its format placeholders.
        return this.getQuantityString(getIdentifier(stringName, "plurals", BuildConfig.APPLICATION_ID), quantity, *arguments)
    } catch (anfe: Exception) {
        throw Throwable("Cant find resource with name: $stringName")
    }
}

/**
 * Get locale specific string, not depending on selected locale
 * @param id String resource id to get
 * @param locale Locale to get text in
 */
fun Context.getLocalizedString(@StringRes id: Int, locale: Locale): String {
    // The configuration is copied so the locale change stays off this context's own resources.
    val localeConfiguration = Configuration(resources.configuration)
    localeConfiguration.setLocale(locale)

    val localeContext = createConfigurationContext(localeConfiguration)

    return localeContext.resources.getString(id)
}

/**
 * If [Activity] has focused view it will hide keyboard
 */
fun Activity.hideKeyboard() {
    val service = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // currentFocus is null when nothing has focus, so a new View stands in to supply a token.
    service.hideSoftInputFromWindow((currentFocus ?: View(this)).windowToken, 0)
}

/**
 * Hide tab for tab layout
 */
fun TabLayout.hideTab(at: Int) {
    (this.getTabAt(at)?.view as LinearLayout).visibility = View.GONE
}

/**
 * Check if the active network is connected or connecting
 */
fun Context.isNetworkAvailable(): Boolean {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val activeNetworkInfo = connectivityManager.activeNetworkInfo
    // activeNetworkInfo is null when there is no default network.
    return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting
}

/**
 * Mirror view translation on x axis
 */
fun View.mirrorTranslationX() {
    // Applying this twice restores the original offset.
    translationX *= -1
}

/**
 * Run mirrorTranslationX for all child views, recursively
 */
fun ViewGroup.mirrorChildrenRecursively() {
    // Only descendants are mirrored; the receiver's own translation is left unchanged.
    children.forEach {
        it.mirrorTranslationX()
        if (it is ViewGroup) it.mirrorChildrenRecursively()
    }
}

/**
 * Mirror view if its context layout direction is RTL
 */
fun View.mirrorIfRtl() {
    // Calling this twice on an RTL view flips it back, so it should run once per view.
    if (context.isRightToLeft()) scaleX *= -1
}

/**
 * ViewPager2 animated scroll
 * @param item Page position to move to
 * @param pagePxWidth Width to scroll through
 * @param duration Animation duration
 * @param interpolator Interpolator
 */
fun ViewPager2.setCurrentItemWithSpeed(item: Int, duration: Long = 500L, interpolator: TimeInterpolator = AccelerateDecelerateInterpolator(), pagePxWidth: Int = width) {
    // In RTL the pages lie in the opposite screen direction, so the distance is negated.
    val direction = if (context.isRightToLeft()) -1 else 1
    // Example: width 1080, moving from page 1 to page 3 in LTR animates 0 to 2160.
    ValueAnimator.ofInt(0, pagePxWidth * (item - currentItem) * direction).apply {
        // Holds the last animated value so each frame drags only the change since the previous
        // frame.
        val previousValue = FakeDragOffset()
        addUpdateListener { valueAnimator ->
            applyFakeDragStep(previousValue, this@setCurrentItemWithSpeed, valueAnimator = valueAnimator)
        }
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // The fake drag is started before the first update frame calls fakeDragBy.
                beginFakeDrag()
            }

            override fun onAnimationEnd(animation: Animator) {
                endFakeDrag()
            }

            // A cancelled ValueAnimator still calls onAnimationEnd, so endFakeDrag runs either
            // way.
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        this.interpolator = interpolator
        this.duration = duration
    }.start()
}

/**
 * Fake-drags the pager by the change since the previous animated value
 */
fun applyFakeDragStep(previousValue: FakeDragOffset, pager: ViewPager2, valueAnimator: ValueAnimator) {
    val currentValue = valueAnimator.animatedValue as Int
    // The delta is negated so a rising value moves toward later pages; frames at 0, 300 and 720
    // drag -300, then -420.
    val currentPxToDrag = -(currentValue - previousValue.value).toFloat()
    pager.fakeDragBy(currentPxToDrag)
    previousValue.value = currentValue
}


/**
 * Set view [isEnabled] with some alpha change
 * @param isEnabled Is view enabled or not
 * @param alphaEnabled Alpha for enabled state
 * @param alphaDisabled Alpha for disabled state
 * */
fun View.setEnabledWithAlpha(isEnabled: Boolean, alphaEnabled: Float = 1.0f, alphaDisabled: Float = 0.5f) {
    this.isEnabled = isEnabled
    this.alpha = if (!isEnabled) alphaDisabled else alphaEnabled
}

fun BottomSheetDialog.configureBottomSheet(isFullScreen: Boolean, isDragOn: Boolean) {
    findViewById<View>(
            R.id.design_bottom_sheet
    )?.let { sheetView ->
        val behavior = BottomSheetBehavior.from(sheetView)

        if (isFullScreen) {
            val layoutParams = sheetView.layoutParams
            // MATCH_PARENT lets the expanded sheet fill the screen height.
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            sheetView.layoutParams = layoutParams
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.skipCollapsed = true
        }

        if (!isDragOn) {
            behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {}
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // Reacts only to the start of a drag, setting STATE_EXPANDED back; onSlide
                    // does nothing.
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                }
            })
        }
    }
}

fun TextView.setTextColorFromRes(@ColorRes color: Int) {
    this.setTextColor(context.resources.getColor(color))
}

fun ViewGroup.childAt(index: Int): View = getChildAt(index)
