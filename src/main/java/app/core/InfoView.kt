/*
 * A view that can show reward data and can be dismissed.
 */
package app.core

interface InfoView : EmptyMarker {

    fun showInfo(info: RewardManager.RewardData)

    fun dismiss()
}
