/*
 * Builds one SettingsInfoWrapper from several sources each time the seven-days-more offer emits.
 * Only that offer arrives asynchronously, as a Single; every other field is read synchronously
 * inside its map, so the preferences, selected levels, daily goal, discount offer, reward check
 * and withdrawal item are the values at the moment the offer emits.
 */
package app.core

import com.daldano.presentation.settings.SettingsPresenter.SettingsInfoWrapper
import io.reactivex.Single
import javax.inject.Inject

/** Everything the settings list shows, read fresh on each call. */
class SettingsInfoUseCase @Inject constructor(
    appPreferences: PreferenceStore,
    private val settingsUseCase: SettingsUseCase,
    private val languageLevelStorage: LanguageLevelStorage,
    private val offersUseCase: SevenDaysOffers,
    private val rewardUseCase: RewardManager,
    private val educationMenuUseCase: EducationMenuUseCase,
) {
    /**
     * Read-only views of preference keys that SettingsUseCase writes: pronouncing, answer sound
     * and the record permission dialog flag.
     */
    private val isPronouncingEnabled by appPreferences.isPronouncingEnabled()
    private val isAnswerSoundOn by appPreferences.isAnswerSoundOn()
    private val appRating by appPreferences.appRating()
    private val shouldShowRecordPermissionDialog by appPreferences.shouldShowRecordPermissionDialog()
    private val daysInUse by appPreferences.daysInUseCount()

    /**
     * subscriptionInfoWrapper is always null in this wrapper; the promo code button follows the
     * reward offer check and balanceData is the education menu's withdrawal item.
     */
    fun getSettings(): Single<SettingsInfoWrapper> = offersUseCase.sevenDaysMoreOffer.map { sevenDaysMoreOffer ->
        SettingsInfoWrapper(
            languageLevels = languageLevelStorage.getSelectedLanguageLevels(),
            wordsInDay = settingsUseCase.dailyGoal,
            isListeningEnabled = settingsUseCase.isListeningEnabled,
            isPronouncingEnabled = isPronouncingEnabled,
            isAnswerSoundOn = isAnswerSoundOn,
            subscriptionInfoWrapper = null,
            appRating = appRating,
            shouldShowRecordPermissionDialog = shouldShowRecordPermissionDialog,
            sevenDaysMoreOffer = sevenDaysMoreOffer,
            discountOffer = offersUseCase.discountOffer,
            withPromocodeButton = rewardUseCase.shouldShowRewardOffer(),
            day = daysInUse,
            balanceData = educationMenuUseCase.createWithdrawalItem()
        )
    }
}
