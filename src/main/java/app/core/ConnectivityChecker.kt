/*
 * Reports enabled exactly when the network is available, rechecked on each read.
 */
package app.core

import android.content.Context
import javax.inject.Inject

class ConnectivityChecker @Inject constructor(private val context: Context) : Switchable {
  override val isEnabled: Boolean get() = context.isNetworkAvailable()
}
