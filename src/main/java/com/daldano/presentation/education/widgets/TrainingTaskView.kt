/*
 * Renders one training task card. setStyle takes a TrainingType and works out the title, colours,
 * background, icon, tint and count text from its subtype and its taskInfo flags. bindState then
 * pushes all of these onto the inflated views in one pass. The done and locked flags drive most
 * choices, and locked wins over done for which status icon shows. The type property is only set by
 * setStyle.
 */
package com.daldano.presentation.education.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import app.core.ItemsModel
import com.daldano.databinding.TrainingTaskBinding
import app.core.getStringWithParams
import androidx.core.content.ContextCompat
import app.core.setTextColorFromRes
import com.cleverapps.english.R

class TrainingTaskView constructor(context: Context, attributeSet: AttributeSet?) : ConstraintLayout(context, attributeSet) {

    /**
     * Inflated at construction and attached to this layout, so the child views exist before
     * setStyle runs.
     */
    var binding: TrainingTaskBinding = TrainingTaskBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Holds the last type passed to setStyle; reading it before the first setStyle call throws.
     */
    lateinit var type: TrainingType
    
    private fun getTitle(type: TrainingType): String {
        return type.resolveTitle()
    }

    private fun getTextColor(type: TrainingType): Int {
        // Returns a colour resource id, not a colour value; done or locked cards use the primary
        // text colour, active ones the inverse colour.
        return if (type.taskInfo.isDone || type.taskInfo.isLocked) R.color.me_text_primary else R.color.me_text_inverse
    }

    private fun getBackgroundRes(type: TrainingType): Int {
        // Done or locked cards share the disabled background whatever their subtype. The when
        // below covers every subtype of the sealed class, so a new subtype will not compile until
        // it gets a background.
        return if (type.taskInfo.isLocked || type.taskInfo.isDone) {
            R.drawable.background_training_task_disabled
        } else {
            when (type) {
                is TrainingType.NewWordsType -> R.drawable.background_training_task_green
                is TrainingType.RepeatType -> R.drawable.background_training_task_yellow
                is TrainingType.HardWordsType -> R.drawable.background_training_task_pink
                is TrainingType.TrainWordsType -> R.drawable.background_training_task_purple
                is TrainingType.TranslationPracticeType -> R.drawable.background_training_task_orange
                is TrainingType.WordsInSentencesType -> R.drawable.background_training_task_orange
            }
        }
    }

    private fun getCountText(type: TrainingType): String {
        // For doneCount 3 and totalCount 10 this yields "3 / 10".
        return "${type.taskInfo.doneCount} / ${type.taskInfo.totalCount}"
    }

    private fun getIconRes(type: TrainingType): Int {
        return when (type) {
            is TrainingType.NewWordsType -> R.drawable.ic_training_new_words
            is TrainingType.RepeatType -> R.drawable.ic_training_repeat
            is TrainingType.HardWordsType -> R.drawable.ic_training_hard_words
            is TrainingType.TrainWordsType -> R.drawable.ic_training_train_words
            is TrainingType.TranslationPracticeType -> R.drawable.ic_training_translation_practice
            is TrainingType.WordsInSentencesType -> R.drawable.ic_training_words_in_sentences
        }
    }

    private fun getIconTint(type: TrainingType): Int? {
        // Null makes bindState clear the tint, so done and locked cards show the icon's own
        // colours.
        return if (type.taskInfo.isDone || type.taskInfo.isLocked) null else R.color.me_icon_inverse
    }

    private fun TrainingType.resolveTitle(): String {
        // Only the four word subtypes have a string; the other subtypes fall to the else branch
        // and get an empty title.
        return when (this) {
            is TrainingType.NewWordsType -> getStringWithParams(R.string.learn_new_words)
            is TrainingType.RepeatType -> getStringWithParams(R.string.repeat_words)
            is TrainingType.HardWordsType -> getStringWithParams(R.string.train_difficult_words)
            is TrainingType.TrainWordsType -> getStringWithParams(R.string.train_words)
            else -> ""
        }
    }

    private fun bindState(
        buttonText: String,
        buttonTextColor: Int,
        background: Int,
        countText: String,
        icon: Int,
        iconTint: Int?,
        isDone: Boolean,
        showLockIcon: Boolean,
        showCount: Boolean
    ) {
        binding.run {
            buttonTextView.text = buttonText

            buttonTextView.setTextColorFromRes(buttonTextColor)

            root.setBackgroundResource(background)

            // The count shows only when the task is neither done nor locked and showCount is true;
            // for example, done false, locked false and showCount false still hides it.
            countTextView.isGone = isDone || showLockIcon || !showCount
            countTextView.text = countText

            iconImageView.setImageResource(icon)
            iconImageView.imageTintList = iconTint?.let { ContextCompat.getColorStateList(context, it) }

            // With isDone and isLocked both true, the lock icon shows and the done icon stays
            // hidden.
            taskDoneImageView.isGone = !isDone || showLockIcon
            taskLockedImageView.isGone = !showLockIcon
        }
    }

    fun setStyle(type: TrainingType) {
        this.type = type
        // Every view property is set on each call, so a view reused for another type keeps nothing
        // from the previous one.
        bindState(
            buttonText = getTitle(type),
            buttonTextColor = getTextColor(type),
            background = getBackgroundRes(type),
            countText = getCountText(type),
            icon = getIconRes(type),
            iconTint = getIconTint(type),
            isDone = type.taskInfo.isDone,
            showLockIcon = type.taskInfo.isLocked,
            showCount = type.taskInfo.showCount
        )
    }

    sealed class TrainingType(val taskInfo: ItemsModel.TaskInfo, val useNewTextRes: Boolean) {
        class NewWordsType(taskInfo: ItemsModel.TaskInfo = ItemsModel.TaskInfo(), useNewTextRes: Boolean) : TrainingType(taskInfo, useNewTextRes)
        class RepeatType(taskInfo: ItemsModel.TaskInfo = ItemsModel.TaskInfo(), useNewTextRes: Boolean) : TrainingType(taskInfo, useNewTextRes)
        class HardWordsType(taskInfo: ItemsModel.TaskInfo = ItemsModel.TaskInfo(), useNewTextRes: Boolean) : TrainingType(taskInfo, useNewTextRes)
        class TrainWordsType(taskInfo: ItemsModel.TaskInfo = ItemsModel.TaskInfo(), useNewTextRes: Boolean) : TrainingType(taskInfo, useNewTextRes)
        class TranslationPracticeType(taskInfo: ItemsModel.TaskInfo = ItemsModel.TaskInfo(), useNewTextRes: Boolean) : TrainingType(taskInfo, useNewTextRes)
        class WordsInSentencesType(taskInfo: ItemsModel.TaskInfo = ItemsModel.TaskInfo(), useNewTextRes: Boolean) : TrainingType(taskInfo, useNewTextRes)
    }
}
