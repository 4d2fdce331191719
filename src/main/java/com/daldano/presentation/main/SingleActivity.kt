/*
 * Hosts a navigation host whose bottom bar is tied to its NavController and answers the
 * presenter's QuizView callbacks by navigating along onboarding-graph actions. onCreate inflates
 * the layout, finds the NavHostFragment, binds the bar, installs the inset listeners and only then
 * calls presenter.onCreate. onPause and onResume forward to the presenter after the framework
 * call. Each navigation goes through NavigationHelper with a generated directions object.
 */
package com.daldano.presentation.main

import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.daldano.databinding.ActivitySingleBinding
import com.daldano.presentation.onboarding.OnboardingFragmentDirections
import com.daldano.presentation.onboarding.pages.paywall_challenge.PaywallContext
import com.cleverapps.english.R
import app.core.BottomNavHelper
import app.core.LanguageManager
import app.core.MvpActivity
import app.core.NavigationHelper
import app.core.NavigationListener
import app.core.PresenterProvider
import app.core.QuizView
import app.core.SingleActivityPresenter
import javax.inject.Inject

@dagger.hilt.android.AndroidEntryPoint(MvpActivity::class)
class SingleActivity : Hilt_SingleActivity<QuizView, SingleActivityPresenter>(), QuizView, NavigationListener {

    lateinit var binding: ActivitySingleBinding

    @Inject
    lateinit var singleActivityPresenter: PresenterProvider<SingleActivityPresenter>

    lateinit var navController: NavController

    lateinit var helper: LanguageManager
    lateinit var navHostFragment: NavHostFragment

    override fun createPresenter(): SingleActivityPresenter = singleActivityPresenter.get()

    override fun getMvpView(): QuizView = this

    override fun onCreate(savedInstanceState: Bundle?) {
        // Lets content draw behind the system bars, which is why the inset listeners below have to
        // add the padding themselves.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        binding = ActivitySingleBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The cast throws a ClassCastException if the container holds any other fragment type, and
        // the lookup only works after setContentView has attached the layout.
        navHostFragment =
            supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        navController = navHostFragment.navController

        // Bind BottomNavigationView
        BottomNavHelper.bind(binding.bottomNavigationView, navController)

        // With a reselect listener set, tapping the already selected tab reaches this no-op
        // instead of the item-selected listener, so it does not navigate again.
        binding.bottomNavigationView.setOnItemReselectedListener { }

        // Pad the root by the bottom system bar inset
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Only the bottom inset is applied: with a 48 px navigation bar the root gets 48 px
            // bottom padding and keeps its other padding.
            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, insets.bottom)
            // The insets are returned unconsumed so child views, including the bottom bar, still
            // receive them.
            windowInsets
        }

        // Handle bottom navigation view insets
        ViewCompat.setOnApplyWindowInsetsListener(binding.bottomNavigationView) { view, windowInsets ->
            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, 0)
            windowInsets
        }

        // Called last because presenter callbacks navigate through navController and binding,
        // which must already be set.
        presenter.onCreate()
    }

    override fun onPause() {
        super.onPause()
        presenter.onPause()
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun showNextQuestion() {
        NavigationHelper.navigate(navController, OnboardingFragmentDirections.actionFragmentFinish())
    }


    override fun showPreviousQuestion() {
        NavigationHelper.navigate(navController, OnboardingFragmentDirections.actionFragmentStart())
    }

    override fun finishQuiz() = Unit

    override fun showResult(
        correctAnswersCount: Int, questionsCount: Int
    ) {
        // The arguments go in the opposite order to the parameters: showResult(7, 10) passes 10
        // and then 7.
        NavigationHelper.navigate(
            navController,
            OnboardingFragmentDirections.actionFragmentResult(questionsCount, correctAnswersCount)

        )
    }

    override fun selectAnswer(index: Int) {
        NavigationHelper.navigate(
            navController,
            OnboardingFragmentDirections.actionSelectedAnsweredDone(index)
        )
    }

    override fun setBottomNavVisible(isVisible: Boolean) {
        // Setting false makes the bar GONE, so the layout takes back its space.
        binding.bottomNavigationView.isVisible = isVisible
    }

    override fun showLoading() {
        NavigationHelper.navigate(navController, OnboardingFragmentDirections.actionFragmentLoading(PaywallContext.ONBOADRING))
    }
}
