/*
 * Hosts the translation practice chat: user actions on the views go to the presenter, and the
 * presenter drives the screen through the view methods implemented here. Chat updates go from
 * showChat through ChatItemMapper into the adapter, whose data observer then scrolls the list to
 * its last row. The adapter lives as long as the fragment while the binding is recreated with each
 * view, so the observer is registered in initRecyclerView and unregistered in onDestroyView.
 * Navigation arguments reach the presenter in onCreate, before any view exists.
 */
package com.daldano.presentation.trainings.translation_practice.training

import android.content.Context.INPUT_METHOD_SERVICE
import android.os.Bundle
import android.os.LocaleList
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.core.AiFaceViewHolder
import app.core.BaseMvpFragment
import app.core.DialogHelper
import app.core.EditorState
import app.core.MarkupSpanner
import app.core.PresenterProvider
import app.core.ScreenTheme
import app.core.TrainingAdapter2
import app.core.TranslationPracticeTrainingFragmentArgs
import androidx.navigation.fragment.findNavController
import app.core.navigateSafe
import app.core.setDebouncedClickListener
import com.daldano.databinding.FragmentTranslationPracticeTrainingBinding
import com.cleverapps.english.R
import java.util.Locale
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(BaseMvpFragment::class)
class TranslationPracticeTrainingFragment :
    Hilt_TranslationPracticeTrainingFragment<
            FragmentTranslationPracticeTrainingBinding,
            TranslationPracticeTrainingView, TranslationPracticePresenter>(
        FragmentTranslationPracticeTrainingBinding::inflate
    ), TranslationPracticeTrainingView {

    @Inject
    lateinit var textDecorator: MarkupSpanner

    @Inject
    lateinit var translationPracticeTrainingPresenter: PresenterProvider<TranslationPracticePresenter>

    override val uiSettings: ScreenTheme = ScreenTheme.defaultTheme()

    /**
     * Lazy so the bound reference presenter::onSkipRequested reads presenter on first access
     * rather than at construction, before injection has supplied the presenter provider.
     */
    private val chatAdapter by lazy {
        TrainingAdapter2(presenter::onSkipRequested)
    }
    private val args by navArgs<TranslationPracticeTrainingFragmentArgs>()
    /**
     * Set after each scroll state change to whether the list cannot move further down, meaning it
     * rests at the bottom.
     */
    private var scrolledToEnd = true
    /**
     * Held so the same instance can be unregistered when the view is destroyed; otherwise
     * observers would pile up across view recreations, each touching binding.
     */
    private var chatDataObserver: RecyclerView.AdapterDataObserver? = null

    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) = Unit

        // Every edit while the watcher is attached reports typing to the presenter, including
        // clearInput's setText(null). addTextWatcher and removeTextWatcher let the presenter
        // switch this on and off.
        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            presenter.onUserTyping()
        }

        override fun afterTextChanged(editable: Editable) = Unit
    }

    override fun createPresenter() = translationPracticeTrainingPresenter.get()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Topic id and start place come from the navigation arguments and are handed over before
        // the view is created.
        presenter.setTrainingId(args.selectedTopicId)
        presenter.setTaskPlace(args.placeStartedFrom)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            initRecyclerView()
            closeImageView.setDebouncedClickListener { presenter.onHintRequested() }
            sendImageView.setDebouncedClickListener { presenter.sendMessage(editText.text.toString()) }
            completeTextView.setDebouncedClickListener { presenter.onFinishClicked() }
            // Lifts the input container by the keyboard height above the navigation bar
            ViewCompat.setOnApplyWindowInsetsListener(bottomContainer) { v, windowInsets ->
                val systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                // For example, a keyboard bottom inset of 900 px with a 48 px navigation bar gives
                // 852 px of bottom padding.
                val insets =
                    windowInsets.getInsets(WindowInsetsCompat.Type.ime()).bottom - windowInsets.getInsets(
                        WindowInsetsCompat.Type.navigationBars()
                    ).bottom
                v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, insets)
                // Returned unconsumed, so the insets still reach the container's children.
                windowInsets
            }
        }
    }

    override fun showChat(chat: ArrayList<TranslationPracticePresenter.Message>) {
        // The whole list is remapped and replaced on every call, so position-dependent flags such
        // as the sentence skip button are recomputed each time.
        chatAdapter.setItems(ChatItemMapper.toChatItems(resources, chat, textDecorator))
    }

    override fun showCloseDialog() {
        // The first callback forwards to onExitRequested; the second does nothing.
        DialogHelper.showEndTrainingDialog(
            requireContext(),
            presenter::onExitRequested,
            {}
        )
    }

    override fun showKeyboard() {
        val imm: InputMethodManager =
            requireContext().getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // Enabled first because showCompletedState may have disabled the field, and a disabled
        // view cannot take focus; showSoftInput is then called with no flags.
        binding.editText.isEnabled = true
        binding.editText.requestFocus()
        imm.showSoftInput(binding.editText, 0)
    }

    override fun showBackConfirmation() {
        DialogHelper.showConnectionError(requireContext()) { navigateBack() }
    }

    override fun addTextWatcher() {
        binding.editText.addTextChangedListener(textWatcher)
    }

    override fun removeTextWatcher() {
        binding.editText.removeTextChangedListener(textWatcher)
    }

    override fun clearInput() {
        binding.editText.setText(null)
    }

    override fun navigateBack() {
        findNavController().navigateUp()
    }

    override fun setEditFocusBackground(isFocused: Boolean) {
        binding.editText.setBackgroundResource(
            if (isFocused) R.drawable.background_translation_practice_edit_active
            else R.drawable.background_translation_practice_edit_inactive
        )
    }

    override fun navigateToResult() {
        findNavController().navigateSafe(
            TranslationPracticeTrainingFragmentDirections.toTranslationPracticeResultAction(
                args.placeStartedFrom,
                args.selectedTopicId
            )
        )
    }

    override fun setImeLocale(locale: Locale) {
        binding.editText.setImeHintLocales(LocaleList(locale))
    }

    override fun showCompletedState() {
        with(binding) {
            // Disables and hides the input and send button, then shows the completion button that
            // calls onFinishClicked.
            editText.isEnabled = false
            editText.isVisible = false
            sendImageView.isVisible = false
            completeTextView.isVisible = true
        }
        // The index is one less than itemCount; with itemCount at 0 it becomes -1.
        binding.recyclerView.scrollToPosition(chatAdapter.itemCount - 1)
    }

    override fun setSendEnabled(isEnabled: Boolean) {
        with(binding.sendImageView) {
            this.isEnabled = isEnabled
            alpha = if (isEnabled) 1f else 0.5f
        }
    }

    override fun setProgress(progress: Int) {
        binding.progressBar.setProgress(progress)
    }

    override fun showAiFaceState(aiFaceState: EditorState.StateUpdate.State) {
        // The face is looked up at the last adapter position. If that row is not laid out or is
        // not an AiFaceViewHolder, the safe cast yields null and the state is dropped.
        val holder = binding.recyclerView
            .findViewHolderForAdapterPosition(chatAdapter.itemCount - 1) as? AiFaceViewHolder
        holder?.applyFaceState(aiFaceState)
    }

    override fun onDestroyView() {
        // hideKeyboard uses binding and requireContext, so it runs before delegating to super.onDestroyView.
        hideKeyboard()
        chatDataObserver?.let { chatAdapter.unregisterAdapterDataObserver(it) }
        chatDataObserver = null
        super.onDestroyView()
    }

    private fun hideKeyboard() {
        val imm: InputMethodManager =
            requireContext().getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        binding.editText.clearFocus()
        imm.hideSoftInputFromWindow(binding.editText.windowToken, 0)
    }

    private fun initRecyclerView() {
        with(binding.recyclerView) {
            adapter = chatAdapter
            // Stacking from the end makes a short chat sit at the bottom next to the input, with
            // new rows appearing from there.
            layoutManager = object : LinearLayoutManager(requireContext()) {
                override fun supportsPredictiveItemAnimations(): Boolean {
                    return true
                }
            }.also { it.stackFromEnd = true }
            (itemAnimator as SimpleItemAnimator).apply {
                // Change animations are off and instant, so replacing items on each showChat does
                // not crossfade rows. The cast expects the animator to be a SimpleItemAnimator, as
                // the default one is.
                this.supportsChangeAnimations = false
                changeDuration = 0L
            }
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    scrolledToEnd = !recyclerView.canScrollVertically(1)
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // RecyclerView reports dy of 0 after a layout pass with no user scroll, for
                    // example when the insets padding changes. While the input is visible, this
                    // keeps the list pinned to the last row.
                    if (dy == 0 && binding.editText.isVisible) scrollToPosition(chatAdapter.itemCount - 1)
                }
            })
        }

        chatAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            // Any change or insertion scrolls to the newest row, so content from showChat keeps
            // the latest message in view.
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                super.onItemRangeChanged(positionStart, itemCount)
                binding.recyclerView.scrollToPosition(chatAdapter.itemCount - 1)
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                binding.recyclerView.scrollToPosition(chatAdapter.itemCount - 1)
            }
        }.also { chatDataObserver = it })
    }
}
