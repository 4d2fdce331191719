/*
 * Shows the cashback FAQ list and routes a tapped question to its answer screen. On view creation
 * the list gets an adapter whose item clicks go to the presenter, and the adapter is given a
 * function that builds the items from the fragment's resources. The presenter then calls back
 * through showQuestion, which navigates with CashbackFaqDirections. The close button simply
 * navigates up.
 */
package com.daldano.presentation.reward.faq

import android.os.Bundle
import android.view.View
import app.core.MvpFragment
import app.core.BindingFragment
import app.core.CashbackFaqAdapter
import app.core.CashbackFaqItemsProvider
import app.core.CashbackFaqPresenter
import app.core.PresenterProvider
import app.core.ScreenTheme
import app.core.SettingsFaqView
import app.core.navController
import app.core.navigateTo
import app.core.setDebouncedClickListener
import com.daldano.databinding.FragmentCashbackFaqBinding
import com.daldano.presentation.settings.SettingsFragment
import com.cleverapps.english.R
import javax.inject.Inject

@dagger.hilt.android.AndroidEntryPoint(MvpFragment::class)
class CashbackFaqFragment :
    Hilt_CashbackFaqFragment<FragmentCashbackFaqBinding, SettingsFaqView, CashbackFaqPresenter>(FragmentCashbackFaqBinding::inflate),
    SettingsFaqView {

    @Inject
    lateinit var cashbackFaqPresenter: PresenterProvider<CashbackFaqPresenter>
    override val uiSettings = ScreenTheme(
        statusBarColor = com.cleverapps.english.R.color.br_background_2,
        statusBarColorScheme = BindingFragment.ColorScheme.Dark,
        navigationBarColor = com.cleverapps.english.R.color.br_background_2,
        navigationBarColorScheme = BindingFragment.ColorScheme.Dark,
        false
    )

    /**
     * Lazy, so presenter::onFaqEventClicked is bound to the presenter present at the first access
     * in onViewCreated, not at fragment construction.
     */
    private val adapter by lazy { CashbackFaqAdapter(presenter::onFaqEventClicked) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            rvFaqQuestions.adapter = adapter
            closeImageView.setDebouncedClickListener { navController.navigateUp() }
        }

        adapter.setItems({ CashbackFaqItemsProvider.getItems(resources) })
    }

    override fun createPresenter(): CashbackFaqPresenter {
        return cashbackFaqPresenter.get()
    }

    /**
     * Support mail data with an empty first field and the localized support subject as the second.
     */
    override fun getSettingsSection(): SettingsFragment.WriteUsData {
        val subject = getString(R.string.write_to_support)
        return SettingsFragment.WriteUsData("", subject)
    }

    /**
     * Called with the tapped question; the enum goes into the argument bundle through its
     * Serializable branch.
     */
    override fun showQuestion(faqQuestion: FaqQuestion) {
        navController.navigateTo(
            CashbackFaqDirections.actionCashbackFaqFragmentToCashbackFaqAnswerFragment(
                faqQuestion = faqQuestion
            )
        )
    }
}
