package app.core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.annotation.CallSuper

/**
 * Base of the receivers' Hilt_ classes (`@AndroidEntryPoint(HiltBroadcastReceiver::class)`): the
 * generated onReceive fills the @Inject fields, so subclasses call super first.
 */
abstract class HiltBroadcastReceiver : BroadcastReceiver() {
    @CallSuper
    override fun onReceive(context: Context?, intent: Intent?) = Unit
}
