/*
 * Shows a bottom sheet in which the user reports one of three kinds of word error. onCreateView
 * inflates the binding and sets dark navigation bar icons. onViewCreated then wires the three text
 * views to the inflated binding. Each choice goes to the constructor callback, which by default
 * does nothing.
 */
package com.daldano.presentation.progress.word_list.dialog_word_error

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.core.view.WindowCompat
import com.daldano.databinding.WordErrorBinding
import app.core.setDebouncedClickListener
import com.cleverapps.english.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet offering three error kinds; each tap passes its kind to onButtonClick first, then
 * calls dismiss().
 */
class WordErrorDialog(private var onButtonClick: (WordErrorType) -> Unit = {}) : BottomSheetDialogFragment() {
    // Set in onCreateView, which runs before onViewCreated reads it.
    private var binding: WordErrorBinding? = null

    /** A dialog that the system restores has lost its arguments and callbacks, so it closes. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.run {
            wordErrorTextView.setDebouncedClickListener {
                onButtonClick(WordErrorType.Word)
                dismiss()
            }
            translationErrorTextView.setDebouncedClickListener {
                onButtonClick(WordErrorType.Translation)
                dismiss()
            }
            pronunciationErrorTextView.setDebouncedClickListener {
                onButtonClick(WordErrorType.Pronunciation)
                dismiss()
            }
        }
    }

    // DialogFragment uses this style when it builds the dialog, and that happens before
    // onCreateView runs.
    override fun getTheme(): Int {
        return R.style.DialogWhiteNavigationBar
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = WordErrorBinding.inflate(inflater, container, false)
        // The dialog already exists at this point, so its window is normally present. Light
        // appearance makes the navigation bar icons dark, to suit a light bar.
        dialog?.window?.let { window ->
            val navigationBarColorController = WindowCompat.getInsetsController(window, window.decorView)
            navigationBarColorController.isAppearanceLightNavigationBars = true
        }
        // Non-null, since it was assigned just above.
        return binding!!.root
    }

    // @Keep stops code shrinking from removing or renaming the values that are handed to the
    // callback.
    @Keep
    enum class WordErrorType {
        Word,
        Translation,
        Pronunciation
    }

    companion object
}
