package app.core

import android.content.Context

class ConnectivityChecker(private val context: Context) : Switchable {
  /**
   * Evaluated on every call. The result is not cached.
   */
  override val isEnabled: Boolean get() = context.isNetworkAvailable()
}
