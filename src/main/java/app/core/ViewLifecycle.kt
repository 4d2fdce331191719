/*
 * Stores a lifecycle owner, or null, as a tag on the view.
 */
package app.core

import android.view.View

fun View.bindLifecycleOwner(lifecycleOwner: la2?) = setTag(
    de3.a,
    lifecycleOwner,
)
