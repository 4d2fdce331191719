package app.core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.annotation.CallSuper

/**
 * Base of receivers whose @Inject fields are filled in [onReceive] (the place Hilt's generated
 * receiver base injects them); subclasses call super first.
 */
abstract class HiltBroadcastReceiver : BroadcastReceiver() {
    @CallSuper
    override fun onReceive(context: Context?, intent: Intent?) = Unit
}
