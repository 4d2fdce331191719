package app.core

import android.view.View

/** [items] in the order they appear on screen: reversed when this view is laid out right to left. */
fun <T> View.displayOrderly(items: List<T>): List<T> =
    if (layoutDirection == View.LAYOUT_DIRECTION_RTL) items.asReversed() else items
