/*
 * Hosts the debug settings screen in the shared settings layout, wires the adapter's button and
 * switch callbacks to DebugPresenter, and renders the state that the presenter pushes through
 * DebugSettingsView. showSettings hands the adapter a lambda that builds rows with
 * DebugMenuBuilder, and showProgressDialog opens at most one child progress dialog at a time.
 */
package com.daldano.presentation.settings.debug

import android.os.Bundle
import android.view.View
import app.core.BaseMvpFragment
import app.core.DebugProgressFragment
import com.daldano.databinding.FragmentSettingsInnerBinding
import app.core.NavControllerHelper
import app.core.PresenterProvider
import app.core.ScreenTheme
import app.core.ShopAdapter
import app.core.setDebouncedClickListener
import com.cleverapps.english.R

@dagger.hilt.android.AndroidEntryPoint(BaseMvpFragment::class)
class DebugFragment : Hilt_DebugFragment<FragmentSettingsInnerBinding, DebugSettingsView, DebugPresenter>(
    FragmentSettingsInnerBinding::inflate
), DebugSettingsView {

    @javax.inject.Inject
    lateinit var debugPresenter: PresenterProvider<DebugPresenter>

    override val uiSettings = ScreenTheme.defaultTheme()

    /**
     * The adapter is lazy, so the bound references to presenter are taken on first use in
     * onViewCreated and not while the fragment is being constructed.
     */
    private val adapter: ShopAdapter by lazy {
        ShopAdapter(presenter::onButtonClick, presenter::onSwitchChecked)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            recyclerView.adapter = adapter

            backButtonImageView.setDebouncedClickListener {
                NavControllerHelper.findNavController(this@DebugFragment).navigateUp()
            }
            titleTextView.text = getString(R.string.dev_mode)
        }
    }

    override fun showSettings(debugSettingsWrapper: DebugPresenter.DebugSettingsWrapper) {
        adapter.setItems({
            val resources = this@DebugFragment.resources
            DebugMenuBuilder.buildItems(resources, debugSettingsWrapper)
        })
    }

    override fun createPresenter(): DebugPresenter = debugPresenter.get()

    override fun showProgressDialog() {
        // The tag lookup stops repeated taps from stacking a second progress dialog while one is
        // still attached.
        if (childFragmentManager.findFragmentByTag(DEBUG_PROGRESS_DIALOG_TAG) != null) return
        DebugProgressFragment().show(childFragmentManager, DEBUG_PROGRESS_DIALOG_TAG)
    }

    companion object {
        private const val DEBUG_PROGRESS_DIALOG_TAG = "[DebugProgressDialog]"
    }
}
