/*
 * Screen contract of one-way commands for progress, errors, results, keyboard and navigation.
 */
package app.core

interface WordTrainingView: EmptyMarker {
    fun showProgress()
    fun hideProgress()
    fun showError()
    fun showResult()
    fun close()
    fun hideKeyboard()
    fun onBackPressed()
    fun onPromocodeActivated()
}
