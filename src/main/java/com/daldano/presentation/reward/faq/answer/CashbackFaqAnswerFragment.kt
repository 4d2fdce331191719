/*
 * Shows one FAQ answer: it reads the FaqQuestion from the navigation arguments, fills the question
 * and answer texts, and reports the screen to the presenter by the question's resource entry name.
 * The answer is then scanned for the first web link and the first e-mail address, and each match
 * found is wrapped by MarkupSpanner and turned into a clickable span whose click goes to the
 * presenter.
 */
package com.daldano.presentation.reward.faq.answer

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.navigation.NavArgsLazy
import app.core.BaseFragment
import app.core.BindingFragment
import app.core.CashbackFaqAnswerArgs
import app.core.CashbackFaqAnswerPresenter
import app.core.MarkupSpanner
import app.core.PresenterProvider
import app.core.ScreenTheme
import app.core.SpanStyles
import app.core.navController
import app.core.setDebouncedClickListener
import com.daldano.databinding.FragmentCashbackFaqAnswerBinding
import com.daldano.presentation.reward.faq.FaqQuestion
import com.daldano.presentation.settings.SettingsFragment
import com.cleverapps.english.R
import javax.inject.Inject

@dagger.hilt.android.AndroidEntryPoint(BaseFragment::class)
class CashbackFaqAnswerFragment :
  Hilt_CashbackFaqAnswerFragment<FragmentCashbackFaqAnswerBinding, Any, CashbackFaqAnswerPresenter>(FragmentCashbackFaqAnswerBinding::inflate) {

  @Inject lateinit var cashbackFaqAnswerPresenter: PresenterProvider<CashbackFaqAnswerPresenter>

  @Inject lateinit var textDecorator: MarkupSpanner

  /**
   * Parsed from the arguments bundle on first access; a fragment opened without arguments throws
   * here.
   */
  private val args by NavArgsLazy(CashbackFaqAnswerArgs::class) {
    arguments ?: throw IllegalStateException("Fragment $this has null arguments")
  }
  override val uiSettings = ScreenTheme(
    statusBarColor = com.cleverapps.english.R.color.br_background_2,
    statusBarColorScheme = BindingFragment.ColorScheme.Dark,
    navigationBarColor = com.cleverapps.english.R.color.br_background_2,
    navigationBarColorScheme = BindingFragment.ColorScheme.Dark,
    false
  )

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    binding.backImageView.setDebouncedClickListener { navController.navigateUp() }

    showQuestion(args.faqArg)
  }

  override fun createPresenter(): CashbackFaqAnswerPresenter {
    return cashbackFaqAnswerPresenter.get()
  }

  private fun showQuestion(faqQuestion: FaqQuestion) {
    with(binding) {
      tvQuestion.text = getString(faqQuestion.questionStringRes)
      val answer = getString(faqQuestion.answerStringRes)
      ifaAnswer.text = answer
      // Needed for the clickable spans set below to receive taps.
      ifaAnswer.movementMethod = LinkMovementMethod.getInstance()
      // Both helpers start from the plain answer, so when an address is found the text set by
      // decorateEmails replaces the one set by decorateLinks.
      decorateLinks(answer)
      decorateEmails(answer)
      // For HOW_TO_EARN this reports "faq_how_to_earn_question".
      presenter.onScreenOpened(resources.getResourceEntryName(faqQuestion.questionStringRes))
    }
  }

  // Makes the first e-mail address in the answer clickable; a click opens the support contact.
  private fun decorateEmails(text: String) {
    // Matches lowercase letters only, as no ignore-case option is set; replace then wraps every
    // occurrence of the first found address, not just its first position.
    Regex("[a-z0-9!#\$%&'*+/=?^_`{|}~-]+(?:\\.[a-z0-9!#\$%&'*+/=?^_`{|}~-]+)*@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])?").find(text)?.value?.let {
      val markupText = text.replace(it, MarkupSpanner.wrapMarkup(it))
      binding.ifaAnswer.text = textDecorator.applySpans(
        markupText,
        SpanStyles.Clickable(R.color.br_text_color) { presenter.onWriteToSupportClicked(
          SettingsFragment.WriteUsData("", getString(R.string.write_to_support))
        ) }
      )
    }
  }

  // Makes the first http(s) link in the answer clickable.
  private fun decorateLinks(text: String) {
    // Requires a scheme, a host containing a dot and a final suffix of one to six characters.
    val urlRegex = Regex("https?:\\/\\/(www\\.)?[-a-zA-Z0-9@:%._\\+~#=]{1,256}\\.[a-zA-Z0-9()]{1,6}\\b([-a-zA-Z0-9()@:%_\\+.~#?&//=]*)")
    val links = urlRegex.find(text)?.value
    links?.let { linksToDecorate ->
      val markupText = text.replace(linksToDecorate, MarkupSpanner.wrapMarkup(linksToDecorate))
      binding.ifaAnswer.text = textDecorator.applySpans(
        markupText,
        SpanStyles.Clickable(R.color.br_text_color) { presenter.onLinkClicked(linksToDecorate) }
      )
    }
  }
}
