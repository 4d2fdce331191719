package app.core

import app.core.SettingsItem.TitleSubtitleButtonItem
import com.daldano.databinding.ItemTitleSubtitleButtonBinding

/** A settings row with a title and a subtitle that acts as a button, bound by ButtonItemAdapter. */
class TitleSubtitleButtonViewHolder(binding: ItemTitleSubtitleButtonBinding) :
    ViewBindingHolder<TitleSubtitleButtonItem, ItemTitleSubtitleButtonBinding>(binding)
