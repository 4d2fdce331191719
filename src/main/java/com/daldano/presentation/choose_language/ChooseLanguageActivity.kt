/*
 * Hosts the language-choice screen as an MVP activity whose presenter comes from an injected
 * provider. During onCreate it may switch to an alternate theme, then inflates its view binding
 * and makes the root the content view. An insets listener then applies margins to that root from
 * the system-bar insets, leaving the top edge without a margin.
 */
package com.daldano.presentation.choose_language

import android.os.Bundle
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.core.BaseView
import app.core.ChooseLanguageActivityPresenter
import app.core.ConfigHolder
import app.core.FeatureFlags
import app.core.MvpActivity
import app.core.PresenterProvider
import com.cleverapps.english.R
import com.daldano.databinding.ActivityChooseLanguageBinding
import javax.inject.Inject

@dagger.hilt.android.AndroidEntryPoint(MvpActivity::class)
class ChooseLanguageActivity :
    Hilt_ChooseLanguageActivity<BaseView, ChooseLanguageActivityPresenter>(),
    BaseView {

    override fun getMvpView(): BaseView = this

    lateinit var binding: ActivityChooseLanguageBinding

    @Inject
    lateinit var chooseLanguageActivityPresenter: PresenterProvider<ChooseLanguageActivityPresenter>

    override fun createPresenter(): ChooseLanguageActivityPresenter {
        return chooseLanguageActivityPresenter.get()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // setTheme must run before super.onCreate and inflation so views built afterwards pick up
        // the alternate theme, and only when both checks pass.
        if (FeatureFlags.isEnabled() && ConfigHolder.isThemeBEnabled()) {
            setTheme(R.style.ChooseLanguageThemeB)
        }
        super.onCreate(savedInstanceState)

        binding = ActivityChooseLanguageBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        // Keep the content clear of the system bars on the left, right and bottom
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            val margins = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())

            // Brand-new layout params are built on every insets pass, so margins follow changes
            // such as rotation instead of piling up.
            view.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            ).apply {
                leftMargin = margins.left
                bottomMargin = margins.bottom
                rightMargin = margins.right
            }
            // Returning CONSUMED stops these insets from reaching child views, so they don't pad
            // for the bars a second time.
            WindowInsetsCompat.CONSUMED
        }
    }

}
