/*
 * Launch screen that enables and initializes the SDK, passes the launch intent to the presenter,
 * and then starts the presenter. It leaves for either the main screen or language selection when
 * the presenter calls back through SplashView.
 */
package com.daldano.presentation.splash

import android.content.Intent
import android.os.Bundle
import app.core.AnalyticsManager
import app.core.BaseMvpActivity
import app.core.PresenterProvider
import app.core.SdkContext
import app.core.SplashPresenter
import app.core.SplashView
import com.daldano.presentation.choose_language.ChooseLanguageActivity
import com.daldano.presentation.main.SingleActivity
import javax.inject.Inject

@dagger.hilt.android.AndroidEntryPoint(BaseMvpActivity::class)
class SplashActivity : Hilt_SplashActivity<SplashView, SplashPresenter>(),
SplashView {

    @Inject
    lateinit var analyticsTracker: AnalyticsManager

    @Inject
    lateinit var splashPresenter: PresenterProvider<SplashPresenter>

    override fun getMvpView(): SplashView = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The SDK is enabled before it is initialized, and both steps happen before any presenter
        // call in onCreate.
        SdkContext.setEnabled(true)
        SdkContext.initialize(this)

        presenter.handleIntent(intent)

        presenter.parseIntent(intent)
        presenter.start(this)
    }

    /**
     * A new intent delivered to the running activity only goes to handleIntent; parseIntent and
     * start are not run again.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        presenter.handleIntent(intent)
    }

    override fun createPresenter(): SplashPresenter = splashPresenter.get()

    override fun openMainScreen() {
        startActivity(Intent(this, SingleActivity::class.java))
        // finish removes the splash from the back stack, so pressing Back on the next screen does
        // not return here.
        finish()
    }

    override fun openChooseLanguage() {
        startActivity(Intent(this, ChooseLanguageActivity::class.java))
        finish()
    }
}
