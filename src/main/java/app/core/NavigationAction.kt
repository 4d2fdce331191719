/*
 * Destination id plus optional, reassignable navigation options and default arguments.
 */
package app.core

import android.os.Bundle
import androidx.navigation.NavOptions

class NavigationAction(
    val destinationId: Int,
    var navOptions: NavOptions? = null,
    var defaultArguments: Bundle? = null
)
