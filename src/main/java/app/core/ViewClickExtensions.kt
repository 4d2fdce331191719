/*
 * Sets a view's click listener either to a debouncing wrapper given 700L or to a plain action
 * wrapper.
 */
package app.core

import android.view.View

fun View.setDebouncedClickListener(action: (view: View) -> Unit) {
    setOnClickListener(DebouncedClickListener(action, 700L))
}

fun View.setClickListener(action: (view: View) -> Unit) {
    setOnClickListener(ActionClickListener(action))
}
