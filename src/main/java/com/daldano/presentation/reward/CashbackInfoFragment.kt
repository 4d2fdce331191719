/*
 * Shows cashback reward details as a list, with buttons to close, open a FAQ screen or go on to
 * the next step. The fragment is the MVP view. createPresenter takes the presenter from the
 * provider injected by Hilt. The presenter pushes results back through showFullRewardData,
 * showWithdrawalDialog and navigateToFaq. Taps on the FAQ and next buttons go to the presenter,
 * while closing and the withdrawal dialog's callback navigate up directly.
 */
package com.daldano.presentation.reward

import android.os.Bundle
import android.view.View
import app.core.BindingFragment
import app.core.CashbackInfoAdapter
import app.core.CashbackInfoMapper
import app.core.CashbackInfoPresenter
import app.core.CashbackInfoView
import app.core.MvpFragment
import app.core.PresenterProvider
import app.core.RewardManager
import app.core.ScreenTheme
import app.core.WithdrawalDialog
import app.core.navigateTo
import app.core.setDebouncedClickListener
import com.daldano.databinding.FragmentCashbackInfoBinding
import androidx.navigation.fragment.findNavController
import com.cleverapps.english.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(MvpFragment::class)
class CashbackInfoFragment :
    Hilt_CashbackInfoFragment<FragmentCashbackInfoBinding, CashbackInfoView, CashbackInfoPresenter>(
        FragmentCashbackInfoBinding::inflate
    ),
    CashbackInfoView {

    @Inject
    lateinit var cashbackInfoPresenter: PresenterProvider<CashbackInfoPresenter>

    override val uiSettings: ScreenTheme = ScreenTheme(
        android.R.color.transparent,
        BindingFragment.ColorScheme.Light,
        R.color.purple_heliotrope,
        BindingFragment.ColorScheme.Light
    )

    /**
     * Created on first use, which is in onViewCreated. The bound reference
     * presenter::onCreatePayPalClick reads presenter at that moment, so the adapter must not be
     * touched before the presenter exists.
     */
    val adapter by lazy {
        CashbackInfoAdapter(presenter::onCreatePayPalClick)
    }

    override fun showFullRewardData(fullRewardData: RewardManager.FullRewardData) {
        // The mapper turns the reward data into list items, using the fragment's resources for
        // text.
        adapter.setItems(CashbackInfoMapper.formatItems(resources, fullRewardData))

        // The next button shows only while the reward data reports that a withdrawal is available;
        // otherwise it is removed from the layout.
        binding.nextTextView.visibility = when {
            fullRewardData.isWithdrawalAvailable() -> View.VISIBLE
            else -> View.GONE
        }
    }

    override fun showWithdrawalDialog() {
        // When the dialog's callback runs, this screen is left as well, by navigating up. The
        // dialog is shown on the child fragment manager under a fixed tag.
        WithdrawalDialog {
            findNavController().navigateUp()
        }.show(childFragmentManager, "[DialogWithdrawalFragment]")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.recyclerView.adapter = adapter

        binding.closeImageView.setDebouncedClickListener {
            findNavController().navigateUp()
        }

        binding.faqImageView.setDebouncedClickListener {
            presenter.onFaqClicked()
        }

        binding.nextTextView.setDebouncedClickListener {
            presenter.onNextClicked()
        }
    }

    override fun navigateToFaq() {
        findNavController().navigateTo(RewardDirections.cashbackFaqAction())
    }

    /**
     * Reads the presenter from the provider that Hilt injected.
     */
    override fun createPresenter(): CashbackInfoPresenter {
        return cashbackInfoPresenter.get()
    }
}
