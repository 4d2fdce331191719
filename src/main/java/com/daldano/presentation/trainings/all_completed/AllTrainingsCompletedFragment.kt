/*
 * Shows how many days of training have been completed and lets the user move on to the training
 * screen. The presenter comes from the injected provider and reports the count through
 * showCompletedDays, which sets the title message first and then updates and animates the two day
 * counters. The next button is the only exit from this screen.
 */
package com.daldano.presentation.trainings.all_completed

import android.os.Bundle
import android.view.View
import app.core.BaseMvpFragment
import app.core.DailyProgressPresenter
import app.core.DayTransitionAnimator
import app.core.PresenterProvider
import app.core.TodayTrainingCompletedView
import androidx.navigation.fragment.findNavController
import app.core.navigateSafety
import app.core.setDebouncedClickListener
import com.daldano.databinding.ViewAllTasksCompletedBinding
import com.cleverapps.english.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(BaseMvpFragment::class)
class AllTrainingsCompletedFragment :
    Hilt_AllTrainingsCompletedFragment<ViewAllTasksCompletedBinding, TodayTrainingCompletedView, DailyProgressPresenter>(
        ViewAllTasksCompletedBinding::inflate,
    ), TodayTrainingCompletedView {

    @Inject lateinit var allTrainingsCompletedPresenter: PresenterProvider<DailyProgressPresenter>
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the click listener on the next button leaves this screen.
        binding.nextButton.setDebouncedClickListener {
            navigateToTrainingScreen()
        }
    }

    private fun navigateToTrainingScreen() {
        findNavController().navigateSafety(
            TrainingCompletedNavigation.toTrainingFragment(),
        )
    }

    private fun updateDayCounters(completedDays: Int) {
        with(binding) {
            // The old counter shows the day before the new one, so 5 completed days show "4"
            // changing to "5", and 1 shows "0" changing to "1".
            oldDayTextView.text = (completedDays - 1).toString()
            newDayTextView.text = completedDays.toString()
            animatedCheckedMark.success()
            DayTransitionAnimator.animateDayChange(oldDayTextView, newDayTextView)
        }
    }

    /**
     * The lateinit provider field must already be injected when this runs.
     */
    override fun createPresenter(): DailyProgressPresenter = allTrainingsCompletedPresenter.get()

    private fun showCompletedDaysMessage(day: Int) {
        // Day 1 has its own string. Every other value, including 0 or a negative number, goes
        // through the plural resource, with the count used both to pick the form and to format it,
        // so 3 becomes the plural text for 3.
        val text: String = when (day) {
            1 -> resources.getString(R.string.well_done_first_completed_day)
            else -> resources.getQuantityString(R.plurals.well_done_x_completed_days, day, day)
        }
        binding.finishDayTitleText.text = text
    }

    override fun showCompletedDays(dayTrainingsCompletedCount: Int) {
        showCompletedDaysMessage(dayTrainingsCompletedCount)
        updateDayCounters(dayTrainingsCompletedCount)
    }

    companion object
}
