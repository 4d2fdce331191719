package com.daldano.presentation.settings.topics

import android.content.res.Resources
import android.view.Gravity
import com.daldano.presentation.settings.adapter.SettingsItems
import com.cleverapps.english.R

object TopicSettingsItems {
   private fun createTitleItem(resources: Resources) = SettingsItems.LabelItem(
      name = resources.getString(R.string.Choose_topics_for_learning),
      params = SettingsItems.LabelItem.LabelParams(
         gravity = Gravity.CENTER,
         fontFamily = "sans-serif",
         textAppearance = R.dimen.textBody1,
         textColorResId = R.color.me_text_primary,
         paddingVerticalResId = R.dimen.defaultMarginTripleAndHalf,
         paddingStartResId = R.dimen.defaultMarginDouble,
         paddingEndResId = R.dimen.defaultMarginDouble
      )
   )

   // Topic icons are resolved by name: "ic_topic" followed by the topic id
   fun getTopicIcon(resources: Resources, id: Long) =
      resources.getDrawable(resources.getIdentifier("ic_topic$id", "drawable", "com.cleverapps.english"))

   /**
    * topics must not be empty, since first() and last() throw NoSuchElementException on an empty
    * list. The title label always comes first, then the topics in list order.
    */
   fun buildItems(
      resources: Resources,
      topics: List<TopicsPresenter.TopicWrapper>
   ) = buildList<SettingsItems> {

      add(createTitleItem(resources))

      add(
         SettingsItems.DrawableCheckBoxItem(
            title = topics.first().name,
            icon = getTopicIcon(resources, topics.first().id),
            isChecked = topics.first().isSelected,
            checkboxType = SettingsItems.CheckBoxType.IdCheckBoxType(topics.first().id),
            position = SettingsItems.PositionedItem.ItemPosition.TOP
         )
      )

      // Covers only the indices between the first and last topic. For 4 topics, lastIndex is 3 and
      // i runs 1..2; for 2 topics the range is empty.
      for (i in 1 until topics.lastIndex) {
         add(
            SettingsItems.DrawableCheckBoxItem(
               title = topics[i].name,
               icon = getTopicIcon(resources, topics[i].id),
               isChecked = topics[i].isSelected,
               checkboxType = SettingsItems.CheckBoxType.IdCheckBoxType(topics[i].id),
               position = SettingsItems.PositionedItem.ItemPosition.MIDDLE
            )
         )
      }

      // The final topic is marked BOTTOM so the group closes after the MIDDLE items.
      add(
         SettingsItems.DrawableCheckBoxItem(
            title = topics.last().name,
            icon = getTopicIcon(resources, topics.last().id),
            isChecked = topics.last().isSelected,
            checkboxType = SettingsItems.CheckBoxType.IdCheckBoxType(id = topics.last().id),
            position = SettingsItems.PositionedItem.ItemPosition.BOTTOM
         )
      )
   }
}
