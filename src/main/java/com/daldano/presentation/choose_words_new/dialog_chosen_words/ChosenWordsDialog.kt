/*
 * Shows the chosen words in a bottom-sheet dialog, built from word ids passed as navigation
 * arguments into a view model created through an assisted factory. Each state the view model emits
 * is mapped to list items and submitted to a diffing adapter. Once the diff is applied, a posted
 * callback compares the list's height with the last recorded one and animates the sheet by the
 * difference. Deleting a word tells the view model and also posts a fragment result to the parent,
 * while a close event or the close button dismisses the dialog.
 */
package com.daldano.presentation.choose_words_new.dialog_chosen_words

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.fragment.navArgs
import com.daldano.databinding.DialogChosenWordsBinding
import app.core.BaseBottomSheetDialog
import app.core.ChosenWordDelegate
import app.core.ChosenWordDiff
import app.core.ChosenWordViewHolder
import app.core.ChosenWordsDialogArgs
import app.core.ChosenWordsItemDecoration
import app.core.DelegationAdapter
import app.core.DiffConfig
import app.core.DiffDelegationAdapter
import app.core.HeaderItemDelegate
import app.core.InfoItemDelegate
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback

@AndroidEntryPoint(BaseBottomSheetDialog::class)
class ChosenWordsDialog : Hilt_ChosenWordsDialog<DialogChosenWordsBinding>(DialogChosenWordsBinding::inflate) {
    private val args: ChosenWordsDialogArgs by navArgs()
    /**
     * The extras producer supplies a creation callback, so the view model's factory receives the
     * word ids from the arguments.
     */
    val viewModel: ChosenWordsViewModel by viewModels(extrasProducer = { createCreationExtras() })
    /**
     * Zero means the sheet's height has not been pinned yet, so the first pass only records the
     * height and does not animate.
     */
    private var lastContainerHeight = 0
    /**
     * Lazy, so the sheet lookup waits until the dialog exists and is done once.
     */
    private val bottomSheetView = lazy { findBottomSheet() }
    private val wordsAdapter = lazy { createAdapter() }

    private val bottomSheet: View?
        get() = bottomSheetView.value

    private val adapter: DelegationAdapter
        get() = wordsAdapter.value

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dialogBinding = binding
        dialogBinding.recyclerView.adapter = adapter
        dialogBinding.recyclerView.addItemDecoration(ChosenWordsItemDecoration(requireContext()))
        dialogBinding.closeImageView.setOnClickListener { dismiss() }
        dialogBinding.recyclerView.itemAnimator = null
        viewModel.state.observe(viewLifecycleOwner, ::updateState)
        viewModel.closeEvent.observe(viewLifecycleOwner) { dismiss() }
    }

    private fun sendDeletedWordResult(id: Long) {
        val manager: FragmentManager = parentFragmentManager
        val bundle = Bundle()
        bundle.putLong("deleted_word_id", id)
        manager.setFragmentResult("delete_request_key", bundle)
    }

    private fun updateState(state: ChosenWordsState) {
        // The commit callback runs only after the diff has been applied, so the height check sees
        // the new items.
        adapter.submitList(ChosenWordsStateMapper.mapState(requireContext(), state)) { scheduleHeightUpdate() }
    }

    private class WordActionListener(private val dialog: ChosenWordsDialog) : ChosenWordViewHolder.Listener {
        /**
         * Receives the clicked word's id and forwards it unchanged to the view model's click
         * handler.
         */
        override fun getOldestLastOpenDate(word: Long) {
            dialog.viewModel.onWordClicked(word)
        }

        override fun deleteUseCase(wordId: Long) {
            dialog.viewModel.deleteWord(wordId)
            // The view model is told first, then the parent gets the id under the result key.
            dialog.sendDeletedWordResult(wordId)
        }
    }

    private class ChosenWordsSource : DiffConfig() {
        override val items: List<ChosenWordDiff> = listOf(ChosenWordDiff())
    }

    private fun createAdapter(): DelegationAdapter {
        return DiffDelegationAdapter(ChosenWordsSource())
            .addDelegate(HeaderItemDelegate())
            .addDelegate(InfoItemDelegate())
            .addDelegate(ChosenWordDelegate(WordActionListener(this)))
    }

    private fun findBottomSheet(): View? {
        return dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
    }

    private fun scheduleHeightUpdate() {
        // Posting defers the measurement to a later pass of the main loop, giving the list a
        // chance to lay out the new items first.
        binding.recyclerView.post { updateSheetHeight() }
    }

    // Remembers the list height on first layout, then animates the bottom sheet by the list's height change.
    private fun updateSheetHeight() {
        if (lastContainerHeight == 0) {
            lastContainerHeight = binding.recyclerView.height
            val sheet: View? = bottomSheet
            if (sheet != null) {
                val layoutParams = sheet.layoutParams
                if (layoutParams != null) {
                    val view = bottomSheet
                    // Replaces the sheet's layout height with its current pixel height, so later
                    // frames can set explicit values; an unmeasured sheet gets 0.
                    layoutParams.height = view?.height ?: 0
                }
            }
            bottomSheet?.requestLayout()
        } else if (lastContainerHeight != binding.recyclerView.height) {
            // Example: the list shrinks from 600 to 450, so delta is 150, and a 900-pixel sheet
            // animates to 750 over 400 ms; a growing list gives a negative delta and the sheet
            // grows.
            val delta: Int = lastContainerHeight - binding.recyclerView.height
            val begin: Int = bottomSheet?.height ?: 0
            val end: Int = begin - delta
            val animator: ValueAnimator = ValueAnimator.ofInt(begin, end)
            animator.setDuration(400L)
            animator.addUpdateListener { onHeightAnimated(it) }
            animator.start()
            // Recorded at once, not when the animation ends, so a later update measures against
            // the new list height.
            lastContainerHeight = binding.recyclerView.height
        }
    }

    private fun onHeightAnimated(animator: ValueAnimator) {
        // Each animation frame writes the current value as the sheet's height and asks for a
        // relayout.
        bottomSheet?.layoutParams?.height = animator.animatedValue as Int
        bottomSheet?.requestLayout()
    }

    private fun createCreationExtras(): CreationExtras {
        return defaultViewModelCreationExtras.withCreationCallback<ChosenWordsViewModel.Factory> { factory ->
            val words = args.wordIds?.toList() ?: emptyList()
            factory.create(words)
        }
    }

    companion object
}
