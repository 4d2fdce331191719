/*
 * Settings screen for choosing how many words to learn per day, shown as radio rows. The injected
 * provider supplies the presenter through createPresenter. Radio selections go from the adapter to
 * the presenter's onRadioButtonSelected. Through the WordsInDayView methods, update rebuilds the
 * adapter's rows for the given count, and the dialog methods tell the user that changes take
 * effect tomorrow.
 */
package com.daldano.presentation.settings.words_in_day

import android.os.Bundle
import android.view.View
import app.core.BaseMvpFragment
import app.core.DialogHelper
import app.core.NavControllerHelper
import app.core.PresenterProvider
import app.core.RadioSettingsPresenter
import app.core.ScreenTheme
import app.core.ShopAdapter
import app.core.WordsInDaySettingsItems
import app.core.WordsInDayView
import app.core.setDebouncedClickListener
import com.daldano.databinding.FragmentSettingsInnerBinding
import com.cleverapps.english.R
import javax.inject.Inject

@dagger.hilt.android.AndroidEntryPoint(BaseMvpFragment::class)
class WordsInDayFragment :
    Hilt_WordsInDayFragment<FragmentSettingsInnerBinding, WordsInDayView, RadioSettingsPresenter>(
        FragmentSettingsInnerBinding::inflate
    ), WordsInDayView {

    @Inject
    lateinit var wordsInDayPresenter: PresenterProvider<RadioSettingsPresenter>

    override val uiSettings: ScreenTheme = ScreenTheme.defaultTheme()

    /**
     * The bound reference reads presenter when the lazy block first runs, which is in
     * onViewCreated, so the presenter must already exist by then.
     */
    private val itemsAdapter by lazy {
        ShopAdapter(
            onRadioButtonSelected = presenter::onRadioButtonSelected,
        )
    }

    override fun showChangesAppliedDialog() {
        DialogHelper.showAlert(
            requireContext(),
            message = getString(R.string.changes_will_apply_tomorrow),
            positiveText = getString(R.string.ok)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            backButtonImageView.setDebouncedClickListener {
                NavControllerHelper.findNavController(this@WordsInDayFragment).navigateUp()
            }
            titleTextView.text = getString(R.string.words_in_day)
            recyclerView.adapter = itemsAdapter
        }
    }

    override fun createPresenter(): RadioSettingsPresenter = wordsInDayPresenter.get()

    /**
     * The from and to values are not used. The alert shows the same message as
     * showChangesAppliedDialog, with a trailing newline added.
     */
    override fun onRangeChanged(from: Float, to: Float) {
        DialogHelper.showAlert(
            requireContext(),
            message = "${getString(R.string.changes_will_apply_tomorrow)}\n",
            positiveText = getString(R.string.ok)
        )
    }

    override fun update(wordsInDay: Int) {
        // The builder is passed as a lambda, so the rows are built when the adapter invokes it
        // rather than at this call.
        itemsAdapter.setItems({
            WordsInDaySettingsItems.buildItems(resources, wordsInDay)
        })
    }
}
