/*
 * Shows a list of training tasks in a bottom sheet. The task list and the event callback come in
 * through the constructor, and the callback reaches the adapter through a factory that the lazy
 * adapter property invokes. onCreateView inflates the view. onViewCreated then attaches the
 * adapter, wires the close button and submits the items built from the tasks, so binding is set
 * before the adapter is used.
 */
package app.core

import androidx.core.view.WindowCompat
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.daldano.presentation.education.TrainingListBuilder
import com.daldano.presentation.education.widgets.TrainingTaskView
import com.cleverapps.english.R
import com.daldano.databinding.DialogTrainingTasksBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class TrainingTasksDialog(
    private val tasks: List<TrainingTaskView.TrainingType> = emptyList(),
    onEvent: (TrainingTasksAdapter.TrainingEvent) -> Unit = {}
) : BottomSheetDialogFragment() {

    companion object {}

    // Set in onCreateView; because it is lateinit, reading it earlier throws.
    lateinit var binding: DialogTrainingTasksBinding
    // The factory is itself a function that returns an adapter, so lazy calls it once, on first
    // access in onViewCreated.
    private val adapter by lazy(TrainingTaskAdapterFactory(onEvent))

    override fun getTheme(): Int {
        return R.style.DialogWhiteNavigationBar
    }

    /** A dialog that the system restores has lost its arguments and callbacks, so it closes. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogTrainingTasksBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.tasks.adapter = adapter
        binding.closeImageView.setDebouncedClickListener { dismiss() }

        submitTasks()
    }

    // Builds the sheet with the theme returned by getTheme and switches the navigation bar to dark
    // icons for a light bar.
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(
            requireContext(), theme
        ).apply {
            setOnShowListener { dialogInterface ->
                configureSheet(dialogInterface)
            }

            window?.apply {
                WindowCompat.getInsetsController(this, decorView)
                .isAppearanceLightNavigationBars = true
            }
        }
    }

    // The cast holds because this listener is attached only to the BottomSheetDialog built in
    // onCreateDialog.
    private fun configureSheet(dialogInterface: DialogInterface) {
        (dialogInterface as BottomSheetDialog).configureBottomSheet(false, false)
    }

    private fun submitTasks() {
        adapter.setItems {
            TrainingListBuilder.buildTaskItems(tasks)
        }
    }

    class TrainingTaskAdapterFactory(
        private val onEvent: (TrainingTasksAdapter.TrainingEvent) -> Unit
    ) : () -> TrainingTasksAdapter {
        override fun invoke(): TrainingTasksAdapter {
            return TrainingTasksAdapter(onEvent)
        }
    }
}
