/*
 * Declares one method through which implementers are handed an Android Context.
 */
package app.core

import android.content.Context

interface ContextListener {

    fun initialize(context: Context)
}
