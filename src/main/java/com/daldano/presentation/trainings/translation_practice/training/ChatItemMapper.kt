/*
 * Turns the presenter's chat messages into EditorState rows for the chat adapter, one row per
 * message in the same order. Fixed prompts become localized resource strings, and the sentence
 * becomes bold spanned text.
 */
package com.daldano.presentation.trainings.translation_practice.training

import android.content.res.Resources
import android.graphics.Typeface
import app.core.EditorState
import app.core.MarkupSpanner
import app.core.SpanStyles
import com.cleverapps.english.R
import com.daldano.domain.TranslationPracticeDirection
import com.daldano.presentation.trainings.translation_practice.training.TranslationPracticePresenter.Message.*

object ChatItemMapper {
    // Only the sentence case uses the index. With five messages lastIndex is 4, so a sentence at
    // index 3 gets true and a sentence at any earlier index gets false.
    fun toChatItems(
        resources: Resources,
        chat: List<TranslationPracticePresenter.Message>,
        textDecorator: MarkupSpanner
    ): List<EditorState> = chat.mapIndexed { index, message ->
        when (message) {
            is StateMessage -> EditorState.StateUpdate(message.state)
            // The sentence in bold; its skip button shows while it is the latest entry before the face.
            is SentenceMessage -> EditorState.SpannableUpdate(
                textDecorator.applySpans(MarkupSpanner.wrapMarkup(message.text), SpanStyles.SpanStyle(Typeface.BOLD)),
                index == chat.lastIndex - 1
            )
            is AiMessage -> EditorState.IndexedTextUpdate(message.text)
            is UserMessage -> EditorState.IndexedTextUpdate(message.text)
            // These three messages are singleton objects, matched by equality without is, and
            // carry no text of their own.
            IntroMessage -> EditorState.IndexedTextUpdate(resources.getString(R.string.tp_all_translated))
            PendingMessage -> EditorState.IndexedTextUpdate(resources.getString(R.string.tp_translate_sentence))
            CompletedMessage -> EditorState.IndexedTextUpdate(resources.getString(R.string.tp_skipped))
            is WrongAnswerMessage -> EditorState.IndexedTextUpdate(
                resources.getString(if (message.withTryAgain) R.string.tp_wrong_try_again else R.string.tp_wrong_next)
            )
            is DirectionMessage -> EditorState.IndexedTextUpdate(resources.getString(
                if (message.direction == TranslationPracticeDirection.FROM_NATIVE_TO_ENG) R.string.tp_answer_in_english
                else R.string.tp_answer_in_native
            ))
        }
    }
}
