/*
 * Unregisters itself from the clicked view, then runs the action once.
 */
package app.core

import android.view.View

class ActionClickListener(val action: (View) -> Unit) : View.OnClickListener {
    override fun onClick(v: View) {
        v.setOnClickListener(null)
        action.invoke(v)
    }
}
