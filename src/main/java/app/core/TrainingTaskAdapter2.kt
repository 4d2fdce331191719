/*
 * Binds training-task buttons and picks the background, icon and title from the task type. A tap
 * sends a StartTask event with the item's type. Each bind cancels the holder's running fade
 * animator. When the item asks for animation, the bind starts a new delayed animator that replays
 * whenever it ends, so a rebound holder drops the previous item's animation.
 */
package app.core

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.daldano.presentation.education.widgets.TrainingTaskView.TrainingType
import com.cleverapps.english.R
import com.daldano.databinding.TrainingTaskItemBinding

internal class TrainingTaskAdapter2(
    private val onEvent: (TrainingTasksAdapter.TrainingEvent) -> Unit
) : BaseListAdapter<ItemsModel.TaskItem, ItemsModel, AnimatedItemViewHolder>(
    5
) {

    override fun bind(viewHolder: AnimatedItemViewHolder, item: ItemsModel.TaskItem) {
        applyBackground(viewHolder.binding, item.taskType)

        applyIcon(viewHolder.binding.imageView, item.taskType)

        applyTitle(viewHolder.binding.buttonTextView, item.taskType)

        applyAnimation(viewHolder, item.shouldAnimate)
    }

    private fun applyAnimation(viewHolder: AnimatedItemViewHolder, animate: Boolean) {
        // The field is cleared before cancel. If cancelling fires the old end listener, that
        // listener reads null and restarts nothing.
        val previousAnimator = viewHolder.animator
        viewHolder.animator = null
        previousAnimator?.cancel()
        if (animate) {
            viewHolder.animator = viewHolder.createFadeAnimator(viewHolder.binding.root).apply {
                // The delay applies to every start, so each replay also waits 400 ms.
                startDelay = 400L - 0L
                start()
            }
            // Restart the animation each time it ends
            viewHolder.animator?.addOnEndListener {
                viewHolder.animator?.start()
            }
        }
    }

    /**
     * TranslationPractice and WordsInSentences share the orange background. The when has no else
     * branch, so a new TrainingType won't compile until it is handled here.
     */
    private fun applyBackground(binding: TrainingTaskItemBinding, type: TrainingType) {
        binding.root.setBackgroundResource(
            when (type) {
                is TrainingType.NewWordsType -> R.drawable.background_training_task_green
                is TrainingType.RepeatType -> R.drawable.background_training_task_yellow
                is TrainingType.HardWordsType -> R.drawable.background_training_task_pink
                is TrainingType.TrainWordsType -> R.drawable.background_training_task_purple
                is TrainingType.TranslationPracticeType, is TrainingType.WordsInSentencesType -> R.drawable.background_training_task_orange
            }
        )
    }

    private fun applyIcon(icon: ImageView, type: TrainingType) {
        icon.setImageResource(
            when (type) {
                is TrainingType.NewWordsType -> R.drawable.ic_training_new_words
                is TrainingType.RepeatType -> R.drawable.ic_training_repeat
                is TrainingType.HardWordsType -> R.drawable.ic_training_hard_words
                is TrainingType.TrainWordsType -> R.drawable.ic_training_train_words
                is TrainingType.TranslationPracticeType -> R.drawable.ic_training_translation_practice
                is TrainingType.WordsInSentencesType -> R.drawable.ic_training_words_in_sentences
            }
        )
        // The tint is reset to the inverse icon colour on every bind, whatever the type.
        icon.context.getColorStateList(R.color.me_icon_inverse)
            .also(icon::setImageTintList)
    }

    private fun applyTitle(textView: TextView, type: TrainingType) {
        textView.text = textView.resources.getTrainingTitle(type)
    }

    /**
     * Two types map to an empty string, so their button shows no text.
     */
    private fun Resources.getTrainingTitle(trainingType: TrainingType) = when (trainingType) {
        is TrainingType.NewWordsType -> getString(R.string.learn_new_words)
        is TrainingType.RepeatType -> getString(R.string.repeat_words)
        is TrainingType.HardWordsType -> getString(R.string.train_difficult_words)
        is TrainingType.TrainWordsType -> getString(R.string.train_words)
        is TrainingType.TranslationPracticeType, is TrainingType.WordsInSentencesType -> ""
    }

    override fun createViewHolder(parent: ViewGroup): AnimatedItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = TrainingTaskItemBinding.inflate(inflater, parent, false)
        return AnimatedItemViewHolder(binding).apply {
            // The listener is set once per holder and reads the holder's item when tapped. A tap
            // with no item bound sends nothing.
            binding.root.setDebouncedClickListener {
                item?.let { onEvent(TrainingTasksAdapter.TrainingEvent.StartTask(it.taskType)) }
            }
        }
    }
}
