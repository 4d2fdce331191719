package app.core

import android.view.ViewGroup
import androidx.transition.Scene

/** The transition scene last entered in this view group, if any. */
@Suppress("UNCHECKED_CAST")
fun <T : Scene> ViewGroup.getTransitionScene(): T? = Scene.getCurrentScene(this) as T?
