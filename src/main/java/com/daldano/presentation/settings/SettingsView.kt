/*
 * Defines the contract between SettingsPresenter and the settings screen. The presenter calls
 * these members to navigate, show dialogs and push list data. It reads contactSupportInfo and
 * activityContext for actions that need Android resources or a context.
 */
package com.daldano.presentation.settings

import android.content.Context
import app.core.BaseView
import com.daldano.presentation.education.EducationPresenter

interface SettingsView : BaseView {
    fun openTerms()
    fun openNotificationSettings()
    fun openCashbackInfo()
    /**
     * Nullable here, so callers must handle null, though SettingsFragment always supplies a value.
     */
    val contactSupportInfo: SettingsFragment.WriteUsData?
    fun openStudySettings()
    fun openLevelAndTopicsSettings()
    fun openPaywall()
    fun showCantSendError()
    fun openStoreListing()
    fun openPolicy()
    fun showRateFeedback(rating: Int)
    fun openFeedback()
    fun showBalance(balanceData: EducationPresenter.TrainingInfoWrapper.BalanceData)
    fun showRewardEnd()
    fun openTopicsChange()
    fun openSubscriptions()
    fun showConnectionError()
    fun showPromocodeDialog()
    fun showSettingsInfo(settingsInfoWrapper: SettingsPresenter.SettingsInfoWrapper)
    val activityContext: Context
    fun showPermissionDialog()
    fun openDebug()
}
