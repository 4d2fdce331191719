/*
 * Drives the debug settings screen by turning button and switch events into calls on
 * DebugSettingsViewModel. It pushes getDebugState to the view on every attach and after an A/B
 * group switch. Consuming products is the only asynchronous action: it runs through RxJava, and
 * its disposable is handed to the base presenter.
 */
package com.daldano.presentation.settings.debug

import app.core.AbTestGroup
import app.core.BasePresenter2
import app.core.DebugSettingsViewModel
import app.core.SettingsItem as SettingsItems
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DebugPresenter @javax.inject.Inject constructor(
    private val debugUseCase: DebugSettingsViewModel
) : BasePresenter2<DebugSettingsView>() {

    fun consumeProducts() {
        // The work runs on the io scheduler and results come back on the main thread. Success is
        // ignored and errors are only printed, so the view gets no feedback either way.
        val disposable = debugUseCase.consumeOwnedProducts()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({}, { it.printStackTrace() })
        addDisposable(disposable)
    }

    override fun attachView(view: DebugSettingsView) {
        super.attachView(view)
        // Every attach pushes fresh state, so a recreated view starts from the current
        // getDebugState.
        updateSettings()
    }

    fun updateSettings() {
        view()?.showSettings(debugUseCase.getDebugState())
    }

    fun onButtonClick(buttonType: SettingsItems.SettingKey) {
        // Button keys without a branch throw IllegalStateException, so every button the debug menu
        // shows must be listed here.
        when (buttonType) {
            SettingsItems.SettingKey.DEBUG_ONBOARD_TURN_ON -> {
                debugUseCase.resetOnboardingFlags()
            }
            SettingsItems.SettingKey.DEBUG_CHANGE_AB_GROUP -> {
                debugUseCase.switchAbGroup()
                // Only this branch re-reads the state, because abGroup is carried in
                // DebugSettingsWrapper.
                updateSettings()
            }
            SettingsItems.SettingKey.DEBUG_CONSUME_PRODUCTS -> {
                consumeProducts()
            }
            SettingsItems.SettingKey.DEBUG_PROGRESS_SETTINGS -> {
                view()?.showProgressDialog()
            }
            SettingsItems.SettingKey.DEBUG_DEVICE_INFO -> {
            }
            else -> throw IllegalStateException("No support for $buttonType button type")
        }
    }

    fun onSwitchChecked(switchType: SettingsItems.SwitchType, checked: Boolean) {
        // Switch changes go straight to the use case with no refresh, and unlisted switch types
        // throw.
        when (switchType) {
            SettingsItems.SwitchType.DEBUG_PAYWALL -> {
                debugUseCase.setSkipPaywalls(checked)
            }
            SettingsItems.SwitchType.DEBUG_SHORT_TRAINING -> {
                debugUseCase.paywallSkipped = checked
            }
            SettingsItems.SwitchType.DEBUG_SHOW_PAYWALL_IF_HAS_PURCHASES -> {
                debugUseCase.showPaywallIfHasPurchases = checked
            }
            else -> throw IllegalStateException("No support for $switchType switch type")
        }
    }

    /**
     * Holds the debug state that is passed to showSettings. Its equals, hashCode and toString are
     * written out over all six fields.
     */
    class DebugSettingsWrapper(
        val abGroup: AbTestGroup,
        val isSkipPaywallEnabled: Boolean,
        val isShortTrainingEnabled: Boolean,
        val isPaywallHardBlock: Boolean,
        val showPaywallIfHasPurchases: Boolean,
        val rewardPromocode: String?
    ) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DebugSettingsWrapper) return false

            if (abGroup != other.abGroup) return false
            if (isSkipPaywallEnabled != other.isSkipPaywallEnabled) return false
            if (isShortTrainingEnabled != other.isShortTrainingEnabled) return false
            if (isPaywallHardBlock != other.isPaywallHardBlock) return false
            if (showPaywallIfHasPurchases != other.showPaywallIfHasPurchases) return false
            if (rewardPromocode != other.rewardPromocode) return false

            return true
        }

        /**
         * Uses the 31-multiplier pattern, with booleans as 1 or 0 and a null promo code as 0. For
         * example, with all flags false and no promo code the result is abGroup.hashCode() *
         * 28629151, and it wraps on Int overflow.
         */
        override fun hashCode(): Int {
            var result = abGroup.hashCode()
            result = 31 * result + (if (isSkipPaywallEnabled) 1 else 0)
            result = 31 * result + (if (isShortTrainingEnabled) 1 else 0)
            result = 31 * result + (if (isPaywallHardBlock) 1 else 0)
            result = 31 * result + (if (showPaywallIfHasPurchases) 1 else 0)
            result = 31 * result + (rewardPromocode?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "DebugSettingsWrapper(abGroup=$abGroup, isSkipPaywallEnabled=$isSkipPaywallEnabled, isShortTrainingEnabled=$isShortTrainingEnabled, isPaywallHardBlock=$isPaywallHardBlock, showPaywallIfHasPurchases=$showPaywallIfHasPurchases, rewardPromocode=$rewardPromocode)"
        }
    }
}
