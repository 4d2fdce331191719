/*
 * Builds the fixed four-step roadmap for the trial reminder page from string and drawable
 * resources. buildItems picks the first step's text by the isOnboarding flag and passes only that
 * text through decorateText. It fills the last step's date from the data wrapper, and adds the
 * steps in display order with line statuses that join each item to its neighbours.
 */
package com.daldano.presentation.onboarding.pages.trial_reminder

import android.content.res.Resources
import android.text.Spannable
import app.core.Roadmap
import app.core.SpanStyles
import app.core.MarkupSpanner
import com.cleverapps.english.R

object TrialReminderItems {
    /**
     * The text is parsed with MarkupSpanner.markup, and its marked parts get the Highlight style.
     * Only the first roadmap step's title goes through this.
     */
    fun decorateText(text: String, textDecorator: MarkupSpanner): Spannable {
        // The raw string is wrapped with MarkupSpanner.wrapMarkup before applySpans applies a bold
        // SpanStyle to the result.
        return textDecorator.applySpans(
            MarkupSpanner.wrapMarkup(text),
            SpanStyles.SpanStyle(android.graphics.Typeface.BOLD)
        )
    }

    fun buildItems(
        resources: Resources,
        textDecorator: MarkupSpanner,
        trialReminderDataWrapper: TrialReminderPresenter.TrialReminderDataWrapper,
        isOnboarding: Boolean
    ): List<Roadmap> =
        buildList {
            // id is reused across steps: here it holds the first step's title, chosen by whether
            // the page is shown during onboarding, and it is reassigned before the last step.
            var id = if (isOnboarding) {
                R.string.preparation_of_the_training_program
            } else {
                R.string.start_learning_program
            }
            // The first step has no line above it (NONE) and a completed line below it. It is the
            // only step with the secondary text color and with no description.
            add(
                Roadmap.Item(
                    name = this@TrialReminderItems.decorateText(
                        text = resources.getString(id),
                        textDecorator = textDecorator
                    ),
                    nameColor = R.color.me_text_secondary_50,
                    description = null,
                    icon = resources.getDrawable(R.drawable.circle_finish_day),
                    isHighlightened = false,
                    lineStart = Roadmap.LineStatus.NONE,
                    lineEnd = Roadmap.LineStatus.COMPLETED
                )
            )
            // The second step is the only highlighted one and has completed lines on both sides.
            add(
                Roadmap.Item(
                    name = resources.getString(R.string.today_full_access),
                    nameColor = R.color.me_text_primary,
                    description = resources.getString(R.string.nothing_to_pay_now),
                    icon = resources.getDrawable(R.drawable.ic_trial_reminder_roadmap_unlock),
                    isHighlightened = true,
                    lineStart = Roadmap.LineStatus.COMPLETED,
                    lineEnd = Roadmap.LineStatus.COMPLETED
                )
            )
            add(
                Roadmap.Item(
                    name = resources.getString(R.string.day_5_reminder),
                    nameColor = R.color.me_text_primary,
                    description = resources.getString(R.string.we_will_remind_you),
                    icon = resources.getDrawable(R.drawable.ic_trial_reminder_bell_white_onboadring),
                    isHighlightened = false,
                    lineStart = Roadmap.LineStatus.NOT_COMPLETED,
                    lineEnd = Roadmap.LineStatus.NOT_COMPLETED
                )
            )
            id = R.string.your_subscription_will_activate
            // Every "@" in the description string is replaced by dateToRemind, and a string
            // without "@" is used unchanged. The last step has no line below it (NONE).
            add(
                Roadmap.Item(
                    name = resources.getString(R.string.day_7_subscription_start),
                    nameColor = R.color.me_text_primary,
                    description = resources.getString(id).replace("@", trialReminderDataWrapper.dateToRemind),
                    icon = resources.getDrawable(R.drawable.ic_trial_reminder_star_white_unboarding),
                    isHighlightened = false,
                    lineStart = Roadmap.LineStatus.NOT_COMPLETED,
                    lineEnd = Roadmap.LineStatus.NONE
                )
            )
        }
}
