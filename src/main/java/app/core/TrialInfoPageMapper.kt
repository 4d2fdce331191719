/*
 * Maps each step of a TrialInfoState to a page with a title, text and image, keeping the order and
 * count of state.steps. The when over TrialInfoStep has no else branch, so a new step needs its
 * own branch here before this compiles.
 */
package app.core

import android.content.Context
import android.graphics.Typeface
import com.cleverapps.english.R
import com.daldano.presentation.new_onboarding.trial_info.TrialInfoState
import com.daldano.presentation.new_onboarding.trial_info.TrialInfoStep

/** One trial info step as its page shows it. */
data class TrialInfoPage(val step: TrialInfoStep, val title: CharSequence, val text: CharSequence, val imageRes: Int)

/** Builds the pages of the trial info steps; titles in bold. */
object TrialInfoPageMapper {

    fun getFragmentsData(state: TrialInfoState, context: Context, textDecorator: MarkupSpanner): List<TrialInfoPage> =
        state.steps.map { step ->
            val (title, text, image) = when (step) {
                // The Triple is destructured in the order title, text, image.
                TrialInfoStep.First -> Triple(R.string.today_full_access, R.string.nothing_to_pay_now, R.drawable.ic_trial_reminder_roadmap_unlock)
                TrialInfoStep.Second -> Triple(R.string.day_5_reminder, R.string.we_will_remind_you, R.drawable.ic_trial_reminder_bell_white_onboadring)
            }
            // Only the title goes through wrapMarkup and applySpans with a bold style; the text is
            // passed as a plain string.
            TrialInfoPage(
                step,
                textDecorator.applySpans(MarkupSpanner.wrapMarkup(context.getString(title)), SpanStyles.SpanStyle(Typeface.BOLD)),
                context.getString(text),
                image,
            )
        }
}
