/*
 * Renders the settings screen as one RecyclerView list and serves as the SettingsView that
 * SettingsPresenter drives. Taps on list items travel through ShopAdapter callbacks into presenter
 * methods. The presenter answers by calling back into the navigation, dialog and showSettingsInfo
 * methods here. List content arrives only through showSettingsInfo, which rebuilds every item with
 * SettingsItemsBuilder. The presenter comes from an injected provider, and each onResume notifies
 * it through onRecordPermissionResumed.
 */
package com.daldano.presentation.settings

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.findNavController
import app.core.BaseFragment
import app.core.DateUtils
import app.core.DialogHelper
import app.core.CrashlyticsManager
import app.core.PermissionDialog
import app.core.PresenterProvider
import app.core.PromocodeDialog
import app.core.RateFeedbackDialog
import app.core.RewardEndDialog
import app.core.ScreenTheme
import app.core.ShopAdapter
import app.core.MarkupSpanner
import app.core.navigateSafe
import com.daldano.databinding.FragmentRecyclerBinding
import com.daldano.domain.analytics.AppEvent
import com.daldano.presentation.education.EducationPresenter
import com.daldano.presentation.onboarding.pages.paywall_challenge.PaywallContext
import com.daldano.presentation.settings.dialog_permission.PermissionDialogType
import com.daldano.presentation.terms.TermsType
import com.cleverapps.english.R
import javax.inject.Inject

@dagger.hilt.android.AndroidEntryPoint(BaseFragment::class)
class SettingsFragment :
    Hilt_SettingsFragment<FragmentRecyclerBinding, SettingsView, SettingsPresenter>(
        FragmentRecyclerBinding::inflate
    ),
    SettingsView {

    @Inject
    lateinit var settingsPresenter: PresenterProvider<SettingsPresenter>

    @Inject
    lateinit var textDecorator: MarkupSpanner

    @Inject
    lateinit var dateUtilCompat: DateUtils

    override val uiSettings: ScreenTheme = ScreenTheme.Main

    /**
     * Kept lazy so the bound presenter references are taken when adapter is first read, not while
     * the fragment is being constructed and settingsPresenter is not yet injected.
     */
    private val adapterLazy: Lazy<ShopAdapter> = lazy {
        ShopAdapter(
            presenter::onSettingsButtonClicked,
            presenter::onSwitchChanged,
            presenter::onTrialBannerClicked,
            onAppRated = ::onAppRated,
            onSaleOfferClick = presenter::onSettingsBannerClicked,
            onGetSubscriptionClick = presenter::onSevenDaysMoreBannerClicked,
            onBalanceClick = presenter::showBalance
        )
    }

    /**
     * The first read here builds the adapter and fixes its callbacks; later reads return that same
     * instance.
     */
    val adapter: ShopAdapter by adapterLazy

    override fun onResume() {
        super.onResume()
        presenter.onRecordPermissionResumed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The same adapter instance is attached again each time the view is recreated, so items
        // set earlier stay in it.
        binding.recyclerView.adapter = adapter
    }

    override fun createPresenter(): SettingsPresenter {
        // The base class calls this to obtain the presenter, which means settingsPresenter must
        // already be injected by then.
        return settingsPresenter.get()
    }

    override val activityContext: FragmentActivity get() = requireActivity()

    override fun openTerms() {
        findNavController().navigateSafe(SettingsDirections.actionToTerms(TermsType.TERMS))
    }

    override fun openNotificationSettings() {
        findNavController().navigate(SettingsDirections.actionToNotificationSettings())
    }

    override fun openCashbackInfo() {
        findNavController().navigateSafe(SettingsDirections.actionToCashbackInfo())
    }

    /**
     * The presenter reads this when writing to support. It is rebuilt from string resources on
     * every access, so it follows the current locale.
     */
    override val contactSupportInfo: WriteUsData get() = WriteUsData(
            subjectTemplate = getString(R.string.contact_support_default_subject),
            dialogTitle = getString(R.string.write_to_support)
        )

    override fun openStudySettings() {
        findNavController().navigateSafe(SettingsDirections.actionToWordsInDay())
    }

    override fun openLevelAndTopicsSettings() {
        findNavController().navigateSafe(
            SettingsDirections.actionToLanguageLevel(AppEvent.LevelAndTopicsChangeSourceScreen.SETTINGS)
        )
    }

    override fun openPaywall() {
        findNavController().navigateSafe(SettingsDirections.actionToTrialReminder(PaywallContext.SETTINGS))
    }

    override fun showCantSendError() {
        DialogHelper.showAlert(
            context = requireContext(),
            title = getString(R.string.cant_send),
            message = getString(R.string.cant_send_description),
            positiveText = getString(R.string.ok)
        )
    }

    /**
     * Tries the store app's market link for this package first. If no activity handles it, the
     * exception is logged and the store's web page for the same package opens instead.
     */
    override fun openStoreListing() {
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=${requireContext().packageName}")
                )
            )
        } catch (e: ActivityNotFoundException) {
            // No store app can handle the market link, open the web page instead
            CrashlyticsManager.from().logError(e)
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=${requireContext().packageName}")
                )
            )
        }
    }

    override fun openPolicy() {
        findNavController().navigateSafe(SettingsDirections.actionToTerms(TermsType.POLICY))
    }

    override fun showRateFeedback(rating: Int) {
        // Forwards the chosen rating and marks Settings as the source screen for the feedback
        // analytics event.
        RateFeedbackDialog({}, rating, AppEvent.FeedbackGiveAdviceScreen.Settings)
            .show(parentFragmentManager, "[RateFeedbackDialogFragment]")
    }

    override fun openFeedback() {
        findNavController().navigateSafe(SettingsDirections.actionToFeedBack())
    }

    override fun showBalance(balanceData: EducationPresenter.TrainingInfoWrapper.BalanceData) {
    }

    override fun showRewardEnd() {
        RewardEndDialog().show(parentFragmentManager, "[RewardEndDialog]")
    }

    override fun openTopicsChange() {
        findNavController().navigateSafe(
            SettingsDirections.actionToTopics(AppEvent.LevelAndTopicsChangeSourceScreen.SETTINGS)
        )
    }

    override fun openSubscriptions() {
        findNavController().navigateSafe(SettingsDirections.actionToNewPaywall())
    }

    override fun showConnectionError() {
        DialogHelper.showConnectionError(requireContext())
    }

    override fun showPromocodeDialog() {
        // Passes presenter::getSettings into the dialog as a callback it can invoke later.
        PromocodeDialog(presenter::getSettings).show(parentFragmentManager, "[PromocodeDialog]")
    }

    override fun showSettingsInfo(settingsInfoWrapper: SettingsPresenter.SettingsInfoWrapper) {
        // Posting defers setItems to a later turn of the main thread, after any layout or scroll
        // pass already under way, so adapter data is not swapped mid-layout.
        binding.recyclerView.post {
            bindSettingsInfo(settingsInfoWrapper)
        }
    }

    override fun showPermissionDialog() {
        // Checking the tag first means repeated calls show at most one permission dialog at a
        // time.
        val existedDialogFragment = parentFragmentManager.findFragmentByTag("[PermissionDialog]")
        if (existedDialogFragment == null) {
            PermissionDialog(PermissionDialogType.Record).show(
                parentFragmentManager,
                "[PermissionDialog]"
            )
        }
    }

    /**
     * Replaces the whole item list with one built from resources, date helpers, markup spanning
     * and the wrapper's data.
     */
    private fun bindSettingsInfo(settingsInfoWrapper: SettingsPresenter.SettingsInfoWrapper) {
        adapter.setItems(
            SettingsItemsBuilder.createSettingsItems(
                resources,
                dateUtilCompat,
                textDecorator,
                settingsInfoWrapper
            )
        )
    }

    /**
     * Wired into ShopAdapter as onAppRated. requireActivity throws if the fragment is no longer
     * attached when a rating arrives.
     */
    fun onAppRated(rating: Int) {
        presenter.rateApp(requireActivity(), rating)
    }

    override fun openDebug() {
        findNavController().navigateSafe(SettingsDirections.actionToDebug())
    }

    /**
     * Holds the default subject and the dialog title used when contacting support, both taken from
     * string resources.
     */
    data class WriteUsData(val subjectTemplate: String, val dialogTitle: String)
}
