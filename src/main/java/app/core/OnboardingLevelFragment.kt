/*
 * Onboarding page listing language levels: the presenter sends the levels plus the current
 * selection, these become labelled adapter items, and row picks go back to the presenter through
 * LevelChangeForwarder. Continue triggers a refresh, and back goes to the presenter.
 */
package app.core

import android.os.Bundle
import android.view.View

import com.daldano.data.deprecated.LanguageLevel
import com.daldano.databinding.FragmentOnboardingLevelBinding
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/** Made again after a configuration change with no callback: the host pager's fragment is the callback then. */
@AndroidEntryPoint(MvpFragment::class)
class OnboardingLevelFragment(
    private val onboardingLevelChangedCallback: Refreshable? = null
) : Hilt_OnboardingLevelFragment<FragmentOnboardingLevelBinding, SelectLevelView, SelectLevelPresenter>(OnboardingLevelBindingInflater),
    SelectLevelView,
    OnboardingPage,
    OnBackPressedHandler {

    /**
     * Built on first use in onViewCreated, not when the fragment is constructed.
     */
    private val adapter by lazy {
        LevelListAdapter(LevelChangeForwarder(presenter))
    }
    @Inject
    lateinit var selectLevelPresenter: PresenterProvider<SelectLevelPresenter>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.recyclerView.adapter = adapter
        // With no item animator, replacing the items does not animate the rows.
        binding.recyclerView.itemAnimator = null
    }

    override fun showLanguageLevels(
        levels: List<LanguageLevel>,
        selectedLanguageLevel: LanguageLevel
    ) {
        adapter.setItems {
            LanguageLevelLabels.buildLevelItems(
                resources,
                levels,
                selectedLanguageLevel
            )
        }
    }

    /**
     * The constructor callback wins; otherwise the parent fragment must implement Refreshable, or
     * the cast throws.
     */
    override fun onContinueClicked() {
        (onboardingLevelChangedCallback ?: parentFragment as Refreshable).refresh()
    }

    override fun onBackPressed(): Boolean {
        presenter.onBackClicked()
        // Returning true reports the back press as consumed.
        return true
    }

    override fun createPresenter(): SelectLevelPresenter = selectLevelPresenter.get()
}
