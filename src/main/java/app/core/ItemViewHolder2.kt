/*
 * Holds an ItemSoundBinding view for displaying one sound entry.
 */
package app.core

import com.daldano.databinding.ItemSoundBinding

class ItemViewHolder2(binding: ItemSoundBinding) : ViewBindingHolder<SoundItem.SoundEntry, ItemSoundBinding>(binding)
