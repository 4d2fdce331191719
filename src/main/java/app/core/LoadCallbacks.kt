/*
 * View callbacks around a load, with onResult reporting through isError whether it failed.
 */
package app.core

interface LoadCallbacks : BaseView {
    fun onStart()

    fun onFinish()

    fun onResult(isError: Boolean)
}
