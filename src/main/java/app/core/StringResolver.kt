/*
 * Interface that looks up strings and enabled flags by integer resource id.
 */
package app.core

interface StringResolver {

    fun getString(resId: Int): String

    fun isEnabled(resId: Int): Boolean

    fun fetchString(arraysResId: Int): String

}
