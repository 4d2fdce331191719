/*
 * Hosts the progress screen: a recycler list whose items the presenter supplies through
 * showProgressInfo. The fragment implements WordListView2, so the presenter drives it through
 * these view callbacks, including navigation to the word list and cashback screens. Taps on
 * balance and word list entries reach the presenter through the callbacks bound into the adapter.
 */
package com.daldano.presentation.progress

import android.os.Bundle
import android.view.View
import com.daldano.databinding.FragmentRecyclerBinding
import com.daldano.presentation.education.EducationPresenter
import com.daldano.presentation.progress.word_list.WordListType
import app.core.BaseMvpFragment
import app.core.NavControllerHelper
import app.core.PresenterProvider
import app.core.ProgressAdapter
import app.core.ProgressUseCase
import com.daldano.presentation.progress.ProgressItemsProvider
import app.core.ProgressPresenter
import app.core.RewardEndDialog
import app.core.ScreenTheme
import app.core.WordListView2
import app.core.navigateTo
import javax.inject.Inject

@dagger.hilt.android.AndroidEntryPoint(BaseMvpFragment::class)
class ProgressFragment :
    Hilt_ProgressFragment<FragmentRecyclerBinding, WordListView2, ProgressPresenter>(
        FragmentRecyclerBinding::inflate,
    ),
    WordListView2 {

    @Inject
    lateinit var progressPresenter: PresenterProvider<ProgressPresenter>

    /**
     * lazy delays reading presenter until the adapter is first used in onViewCreated; a plain
     * initializer would read it while the fragment is still being constructed.
     */
    private val adapter by lazy { ProgressAdapter(presenter::onBalanceClick, presenter::onWordListClick) }

    private val screenTheme = ScreenTheme.Main

    override val uiSettings get() = screenTheme

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.adapter = adapter
    }

    override fun createPresenter(): ProgressPresenter = progressPresenter.get()

    override fun showProgressInfo(progressInfo: ProgressUseCase.ProgressInfoWrapper) {
        // The items are built from the fragment's resources inside the lambda handed to the
        // adapter.
        adapter.setItems { ProgressItemsProvider.createItems(resources, progressInfo) }
    }

    override fun openCashbackInfo() {
        NavControllerHelper.findNavController(this).navigateTo(
            ProgressFragmentDirections.actionToCashbackInfo(),
        )
    }

    override fun showBalance(balanceData: EducationPresenter.TrainingInfoWrapper.BalanceData) {
        // Balance is not displayed on this screen
    }

    override fun showWordList(wordListType: WordListType) {
        NavControllerHelper.findNavController(this).navigateTo(
            ProgressFragmentDirections.actionToProgressWordList(wordListType),
        )
    }

    override fun hideProgress() {
        // Shows RewardEndDialog on the parent fragment manager under a fixed tag, instead of
        // hiding anything on this screen.
        RewardEndDialog().show(parentFragmentManager, "[RewardEndDialog]")
    }
}
