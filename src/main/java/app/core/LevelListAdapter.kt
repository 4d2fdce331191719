package app.core

import android.view.LayoutInflater
import android.view.ViewGroup
import com.daldano.data.deprecated.LanguageLevel
import com.daldano.databinding.TextItemBinding

/** The level page's list (OnboardingLevelFragment): its text rows and the levels ([LanguageLevelAdapter]). */
class LevelListAdapter(onLevelClick: (LanguageLevel) -> Unit) : BaseAdapter<SelectionItem>() {

    init {
        addDelegate(LanguageLevelAdapter(onLevelClick))
        addDelegate(TextRowDelegate())
    }

    override fun getItemViewType(position: Int) = if (getItem(position) is SelectionItem.TextItem) TEXT_ROW else 0

    private class TextRowHolder(binding: TextItemBinding) : TextViewHolder<SelectionItem.TextItem>(binding)

    private class TextRowDelegate : BaseListAdapter<SelectionItem.TextItem, SelectionItem, TextRowHolder>(TEXT_ROW) {
        override fun createViewHolder(parent: ViewGroup) =
            TextRowHolder(TextItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun bind(holder: TextRowHolder, item: SelectionItem.TextItem) = holder.bindTextParams(item.textParams)
    }

    private companion object {
        const val TEXT_ROW = 1
    }
}
