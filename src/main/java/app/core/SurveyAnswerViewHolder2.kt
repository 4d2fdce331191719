/*
 * Holds a subscription item binding for settings header items.
 */
package app.core

import com.daldano.databinding.SubscriptionItemBinding

class SurveyAnswerViewHolder2(binding: SubscriptionItemBinding) :
    ViewBindingHolder<SettingsItem.HeaderItem, SubscriptionItemBinding>(binding)
