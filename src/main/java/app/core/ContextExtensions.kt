/*
 * Reports whether the context's current configuration lays out views right to left.
 */
package app.core

import android.content.Context
import android.view.View

fun Context.isRightToLeft() =
    resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
