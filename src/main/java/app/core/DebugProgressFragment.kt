/*
 * Debug dialog that shows word-progress counts and lets the user change progress through a
 * DebugPresenter. The view binding is inflated in onCreateView and must exist before onViewCreated
 * wires the controls to presenter actions. The presenter comes from an injected provider via
 * createPresenter; it calls back showProgress and showContent to swap the content and progress
 * layouts, and showDebugProgress to fill in the counts.
 */
package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cleverapps.english.R
import com.daldano.databinding.DebugProgressBinding

@dagger.hilt.android.AndroidEntryPoint(BaseMvpDialog::class)
class DebugProgressFragment : Hilt_DebugProgressFragment<DebugProgressView, DebugPresenter>(), DebugProgressView {

    /**
     * Set in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: DebugProgressBinding

    @javax.inject.Inject
    lateinit var debugProgressDialogPresenter: PresenterProvider<DebugPresenter>

    override fun showProgress() {
        // INVISIBLE rather than GONE keeps the content's space in the layout while the progress
        // layout is shown.
        binding.contentLayout.visibility = View.INVISIBLE
        binding.progressLayout.visibility = View.VISIBLE
    }

    override fun showDebugProgress(debugProgressDataWrapper: DebugProgressDataWrapper) {
        // Total uses a format string; the other three counts join a label resource, a colon and
        // the number.
        binding.totalWordsTextView.text = getString(R.string.debug_words_total, debugProgressDataWrapper.totalWords)

        binding.alreadyKnowTextView.text = getString(R.string.already_know_words) + ": " +
                debugProgressDataWrapper.alreadyKnownWords

        binding.repeatWordsTextView.text = getString(R.string.repeat_words) + ": " +
                debugProgressDataWrapper.repeatWords

        binding.difficultWordsTextView.text = getString(R.string.difficult_words) + ": " +
                debugProgressDataWrapper.difficultWords
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.selectedTopicsTextView.setOnClickListener { presenter.addProgressToSelected() }
        binding.addCustomProgressButton.setOnClickListener {
            presenter.addCustomProgress(binding.wordInput.text.toString())
            // The input is cleared only after its text has been handed to the presenter.
            binding.wordInput.setText(null)
        }
        binding.clearProgressButton.setOnClickListener { presenter.clearProgress() }
        binding.markDayAsCompletedTextView.setOnClickListener { presenter.markDayAsCompleted() }
    }

    override fun showContent() {
        binding.contentLayout.visibility = View.VISIBLE
        binding.progressLayout.visibility = View.INVISIBLE
    }

    override fun createPresenter(): DebugPresenter = debugProgressDialogPresenter.get()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        binding = DebugProgressBinding.inflate(inflater, container, false)
        return binding.root
    }

    companion object
}
