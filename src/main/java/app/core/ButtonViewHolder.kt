package app.core

import app.core.SettingsItem.ButtonItem
import com.daldano.databinding.ButtonItemBinding

/** A settings row with one button, bound by ButtonAdapter. */
class ButtonViewHolder(binding: ButtonItemBinding) : ViewBindingHolder<ButtonItem, ButtonItemBinding>(binding)
