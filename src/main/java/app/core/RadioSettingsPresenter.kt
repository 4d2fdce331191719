/*
 * Keeps the selected count in sync between settings storage and the RadioSettingsView. Attaching a
 * view reads the stored count and pushes it to the view. A radio selection goes through
 * applyCount, which saves the new count, updates the cached field and the view, and then asks the
 * reward manager whether to show or hide a cashback change. selectedCount stays 0 until attachView
 * loads it.
 */
package app.core
import javax.inject.Inject

/**
 * Презентер выбора количества в настройках
 */
class RadioSettingsPresenter @Inject constructor(
    private val settingsUseCase: SettingsUseCase,
    private val rewardUseCase: RewardManager
) : BasePresenter2<RadioSettingsView>() {

    companion object {}

    private var selectedCount: Int = 0

    override fun attachView(view: RadioSettingsView) {
        super.attachView(view)
        loadSelectedCount()
    }

    fun loadSelectedCount() {
        val count = settingsUseCase.getSelectedCount()
        selectedCount = count  // ← обновляем текущий
        updateView()
    }

    fun onRadioButtonSelected(
        radioButtonType: SettingsItem.RadioButtonType,
    ) {
        when(radioButtonType) {
            is SettingsItem.RadioButtonType.CountRadioButtonType -> {
                applyCount(radioButtonType.count)
            }
            else -> {
                // Any radio type other than CountRadioButtonType fails loudly instead of being
                // ignored.
                throw  IllegalStateException("There is no support for another radiobutton types")
            }
        }
    }

    fun applyCount(count: Int) {
        val oldCount = selectedCount
        // Picking the current count again writes nothing, and the view and highlight are left
        // unchanged.
        if (oldCount != count) {
            settingsUseCase.setSelectedCount(count)
            selectedCount = count
            updateView()
            updateHighlight(oldCount, count)
        }
    }

    private fun updateView() {
         // When no view is attached, the update is skipped.
         view()?.update(selectedCount)
    }

    fun updateHighlight(oldCount: Int, newCount: Int) {
        // Изменение кэшбэка показывается при переходе с 4 на большее значение или с 8 и выше на меньшее 8
        if (rewardUseCase.isCashbackPeriod()) {
            // For example, 4→6 shows the cashback for 4 and for 6, while 5→6 hides it.
            if (oldCount == 4 && newCount > 4) {
                view()?.showCashbackChange(
                    rewardUseCase.calculateCashbackAmount(oldCount),
                    rewardUseCase.calculateCashbackAmount(newCount)
                )
            }
            else if (oldCount >= 8 && newCount < 8) {
                // For example, 9→5 shows the change, while 9→8 hides it because 8 is not below 8.
                view()?.showCashbackChange(
                    rewardUseCase.calculateCashbackAmount(oldCount),
                    rewardUseCase.calculateCashbackAmount(newCount)
                )
            }
            else {
                view()?.hideCashbackChange()
            }
        } else {
            view()?.hideCashbackChange()
        }
    }
}
