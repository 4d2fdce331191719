/*
 * Decides, per SettingsItem subtype, whether an old and a new list entry match, using two checks
 * that compare only same-subtype pairs and return false for any mixed pair. areItemsTheSame
 * compares each subtype's state fields, such as balance data, checked flags, positions and text.
 * areContentsTheSame compares titles, labels and type tags, or returns true outright. The two
 * methods share no state and can be called in any order.
 */
package app.core

class ItemDiffCallback3 : ItemList<SettingsItem>() {

    override fun areItemsTheSame(oldItem: SettingsItem, newItem: SettingsItem): Boolean {
        // BalanceItems match only when balance, withBadge and status are all equal, and the first
        // difference returns false at once.
        if (oldItem is SettingsItem.BalanceItem && newItem is SettingsItem.BalanceItem) {
            // Safe calls turn a missing balanceData into null, so two items that both lack
            // balanceData pass this check.
            if (oldItem.balanceData?.balance != newItem.balanceData?.balance) {
                return false
            }
            if (oldItem.balanceData?.withBadge != newItem.balanceData?.withBadge) {
                return false
            }
            if (oldItem.balanceData?.status != newItem.balanceData?.status) {
                return false
            }
            return true
        }
        // Any two TitleItems match here whatever their fields hold, and their titles are compared
        // only in areContentsTheSame.
        if (oldItem is SettingsItem.TitleItem && newItem is SettingsItem.TitleItem) {
            return true
        }
        if (oldItem is SettingsItem.SubtitleItem && newItem is SettingsItem.SubtitleItem) {
            return true
        }
        // ButtonItems match on title alone, and buttonType is left to areContentsTheSame.
        if (oldItem is SettingsItem.ButtonItem && newItem is SettingsItem.ButtonItem) {
            return oldItem.title == newItem.title
        }
        if (oldItem is SettingsItem.TitleSubtitleButtonItem && newItem is SettingsItem.TitleSubtitleButtonItem) {
            if (oldItem.subTitle != newItem.subTitle) return false
            if (oldItem.title != newItem.title) return false
            if (oldItem.position != newItem.position) return false
            return true
        }
        // For example, two SwitchItems with isChecked true and position 3 match here, and they
        // count as equal in content only if their switchType is also the same.
        if (oldItem is SettingsItem.SwitchItem && newItem is SettingsItem.SwitchItem) {
            if (oldItem.isChecked != newItem.isChecked) return false
            if (oldItem.position != newItem.position) return false
            return true
        }
        if (oldItem is SettingsItem.RatingItem && newItem is SettingsItem.RatingItem) {
            if (oldItem.rating != newItem.rating) return false
            return true
        }
        if (oldItem is SettingsItem.TextItem && newItem is SettingsItem.TextItem) {
            if (oldItem.isVisible != newItem.isVisible) return false
            if (oldItem.hint != newItem.hint) return false
            // Text is compared in its string form, so two different objects that print the same
            // characters count as equal.
            if (oldItem.text.toString() != newItem.text.toString()) return false
            return true
        }
        if (oldItem is SettingsItem.CheckBoxItem && newItem is SettingsItem.CheckBoxItem) {
            if (oldItem.isChecked != newItem.isChecked) return false
            return true
        }
        if (oldItem is SettingsItem.DrawableCheckBoxItem && newItem is SettingsItem.DrawableCheckBoxItem) {
            if (oldItem.isChecked != newItem.isChecked) return false
            return true
        }
        if (oldItem is SettingsItem.LabelItem && newItem is SettingsItem.LabelItem) {
            return true
        }
        if (oldItem is SettingsItem.RadioButtonItem && newItem is SettingsItem.RadioButtonItem) {
            if (oldItem.isChecked != newItem.isChecked) return false
            if (oldItem.position != newItem.position) return false
            if (oldItem.subTitle != newItem.subTitle) return false
            return true
        }
        if (oldItem is SettingsItem.SpacerItem && newItem is SettingsItem.SpacerItem) {
            return true
        }
        // Headers match by title, and areContentsTheSame always treats them as equal.
        if (oldItem is SettingsItem.HeaderItem && newItem is SettingsItem.HeaderItem) {
            return newItem.title == oldItem.title
        }
        // Reached for mixed subtypes, such as a TitleItem against a SubtitleItem, and for any
        // subtype that is not listed above.
        return false
    }

    override fun areContentsTheSame(oldItem: SettingsItem, newItem: SettingsItem): Boolean {
        // Always equal, because areItemsTheSame has already compared all three balance fields for
        // this subtype.
        if (oldItem is SettingsItem.BalanceItem && newItem is SettingsItem.BalanceItem) {
            return true
        }
        if (oldItem is SettingsItem.TitleItem && newItem is SettingsItem.TitleItem) {
            return oldItem.title == newItem.title
        }
        if (oldItem is SettingsItem.SubtitleItem && newItem is SettingsItem.SubtitleItem) {
            return oldItem.subTitle == newItem.subTitle
        }
        if (oldItem is SettingsItem.ButtonItem && newItem is SettingsItem.ButtonItem) {
            return oldItem.buttonType == newItem.buttonType
        }
        if (oldItem is SettingsItem.TitleSubtitleButtonItem && newItem is SettingsItem.TitleSubtitleButtonItem) {
            return oldItem.buttonType == newItem.buttonType
        }
        if (oldItem is SettingsItem.SwitchItem && newItem is SettingsItem.SwitchItem) {
            return oldItem.switchType == newItem.switchType
        }
        if (oldItem is SettingsItem.RatingItem && newItem is SettingsItem.RatingItem) {
            return true
        }
        if (oldItem is SettingsItem.TextItem && newItem is SettingsItem.TextItem) {
            return true
        }
        if (oldItem is SettingsItem.CheckBoxItem && newItem is SettingsItem.CheckBoxItem) {
            return oldItem.title == newItem.title
        }
        if (oldItem is SettingsItem.DrawableCheckBoxItem && newItem is SettingsItem.DrawableCheckBoxItem) {
            return oldItem.title == newItem.title
        }
        if (oldItem is SettingsItem.LabelItem && newItem is SettingsItem.LabelItem) {
            return oldItem.label == newItem.label
        }
        if (oldItem is SettingsItem.RadioButtonItem && newItem is SettingsItem.RadioButtonItem) {
            return oldItem.title == newItem.title
        }
        if (oldItem is SettingsItem.SpacerItem && newItem is SettingsItem.SpacerItem) {
            return true
        }
        if (oldItem is SettingsItem.HeaderItem && newItem is SettingsItem.HeaderItem) {
            return true
        }
        // As in areItemsTheSame, mixed or unlisted subtypes never count as equal.
        return false
    }
}
