package com.daldano.presentation.trainings.translation_practice.training

import android.content.res.Resources
import app.core.EditorState
import app.core.MarkupSpanner

/**
 * Stateless: resources and textDecorator are supplied on every call, not held.
 */
object ChatItemMapper {
    fun toChatItems(
        resources: Resources,
        chat: List<TranslationPracticePresenter.Message>,
        textDecorator: MarkupSpanner
    ): List<EditorState> = ArrayList()
}
