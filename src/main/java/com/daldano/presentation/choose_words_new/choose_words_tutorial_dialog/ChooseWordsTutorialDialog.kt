/*
 * Shows a tutorial dialog for choosing words whose image and texts depend on the A/B group carried
 * in the view model's state. Once the view exists, it observes state and navigation events with
 * the view lifecycle owner, and each state redraws the content for its group. Closing is routed
 * through the view model: the close button and any dismissal report to it, and the dialog
 * dismisses itself only when a Dismissed navigation event arrives.
 */
package com.daldano.presentation.choose_words_new.choose_words_tutorial_dialog

import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.cleverapps.english.R
import javax.inject.Inject
import app.core.AbTestGroup as AbGroup
import app.core.BaseBindingDialogFragment
import com.daldano.databinding.DialogChooseWordsTutorialBinding
import app.core.MarkupSpanner
import app.core.TextSpan
import app.core.applySpans
import dagger.hilt.android.AndroidEntryPoint
import app.core.setDebouncedClickListener

@AndroidEntryPoint(BaseBindingDialogFragment::class)
class ChooseWordsTutorialDialog :
    Hilt_ChooseWordsTutorialDialog<DialogChooseWordsTutorialBinding>(DialogChooseWordsTutorialBinding::inflate) {

    /**
     * Scoped to this fragment by viewModels(), so it survives configuration changes while the
     * dialog's view is recreated.
     */
    val viewModel: ChooseWordsTutorialViewModel by viewModels()

    @Inject
    lateinit var textDecorator: MarkupSpanner

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to viewLifecycleOwner so the callbacks stop once the view is destroyed and never
        // touch a binding that no longer exists.
        viewModel.state.observe(viewLifecycleOwner, ::updateState)
        viewModel.navigation.observe(viewLifecycleOwner, ::onNavigationEvent)
        // The click does not dismiss directly; the dialog closes when the view model emits
        // Dismissed.
        binding.closeButton.setDebouncedClickListener { viewModel.onCloseClicked() }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Called before super so the view model also hears about dismissals that bypass the close
        // button, such as back press.
        viewModel.onDismissed()
        super.onDismiss(dialog)
    }

    private fun onNavigationEvent(event: ChooseWordsTutorialState.NavigationEvent) {
        when (event) {
            ChooseWordsTutorialState.NavigationEvent.Dismissed -> dismiss()
        }
    }

    private fun applyAbGroup(abGroup: AbGroup) {
        // GroupA selects the _a image and strings, GroupB the _b ones; destructuring picks all
        // three in one step.
        val (imageRes, familiarRes, skipRes) = when (abGroup) {
            AbGroup.GroupA -> Triple(
                R.drawable.image_choose_word_tutorial_a,
                R.string.vocabulary_familiar_word_a,
                R.string.vocabulary_skip_a
            )

            AbGroup.GroupB -> Triple(
                R.drawable.image_choose_word_tutorial_b,
                R.string.vocabulary_familiar_word_b,
                R.string.vocabulary_skip_b
            )
        }
        with(binding) {
            image.setImageResource(imageRes)
            // The study string is the same for both groups; only the bold and highlight styling
            // from resources is applied to it.
            studyText.text = textDecorator.applySpans(
                getString(R.string.vocabulary_study),
                TextSpan.Formatted(
                    listOf(
                        TextSpan.Style(Typeface.BOLD),
                        TextSpan.Highlight(
                            backgroundColorRes = R.color.me_button_bg_1,
                            textColorRes = R.color.br_text_constant_inverse,
                            textSizeRes = R.dimen.textBody1,
                            paddingHorizontalRes = R.dimen.defaultMarginOne,
                            paddingVerticalRes = R.dimen.defaultMarginOneHalf,
                            cornerRadiusRes = R.dimen.tutorialPaywallSpanRadius
                        )
                    )
                )
            )

            // Styled like the study text but with a different background and text color pair.
            familiarText.text = textDecorator.applySpans(
                getString(familiarRes),
                TextSpan.Formatted(
                    listOf(
                        TextSpan.Style(Typeface.BOLD),
                        TextSpan.Highlight(
                            backgroundColorRes = R.color.me_button_bg_3,
                            textColorRes = R.color.me_text_warning,
                            textSizeRes = R.dimen.textBody1,
                            paddingHorizontalRes = R.dimen.defaultMarginOne,
                            paddingVerticalRes = R.dimen.defaultMarginOneHalf,
                            cornerRadiusRes = R.dimen.tutorialPaywallSpanRadius
                        )
                    )
                )
            )
            // The skip label gets no spans.
            skipText.text = getString(skipRes)
        }
    }

    private fun updateState(state: ChooseWordsTutorialState) {
        // Every emission rewrites all views, so a repeated state only redoes the same work.
        applyAbGroup(state.abGroup)
    }

}
