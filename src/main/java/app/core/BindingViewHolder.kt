/*
 * Binds a spacer settings item to its generated item layout binding.
 */
package app.core

import com.daldano.databinding.ItemBinding

class BindingViewHolder constructor(
    binding: ItemBinding,
) : ViewBindingHolder<SettingsItem.SpacerItem, ItemBinding>(binding)
