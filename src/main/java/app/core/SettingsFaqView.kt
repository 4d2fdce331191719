/*
 * Contract for a settings FAQ screen: it shows a FaqQuestion and supplies the settings screen's
 * WriteUsData.
 */
package app.core

import com.daldano.presentation.reward.faq.FaqQuestion
import com.daldano.presentation.settings.SettingsFragment

interface SettingsFaqView : BaseView {

    fun showQuestion(faqQuestion: FaqQuestion)

    fun getSettingsSection(): SettingsFragment.WriteUsData

}
