/*
 * Lists the commands the presenter sends to the training screen: chat content, navigation,
 * dialogs, keyboard and input handling, send-button state, progress and face state.
 * TranslationPracticeTrainingFragment implements each one.
 */
package com.daldano.presentation.trainings.translation_practice.training

import app.core.EditorState
import app.core.EmptyMarker
import java.util.Locale

interface TranslationPracticeTrainingView: EmptyMarker {

    fun showChat(chat: ArrayList<TranslationPracticePresenter.Message>)
    fun navigateToResult()

    fun showCloseDialog()
    fun showBackConfirmation()

    fun navigateBack()

    fun showKeyboard()
    fun addTextWatcher()
    fun removeTextWatcher()
    fun clearInput()

    fun setEditFocusBackground(isFocused: Boolean)
    fun setSendEnabled(isEnabled: Boolean)
    fun setImeLocale(locale: Locale)

    fun showCompletedState()
    fun setProgress(progress: Int)
    fun showAiFaceState(aiFaceState: EditorState.StateUpdate.State)
}
