/*
 * Builds the rows for the topic-selection screen. It starts with a centered title label, then adds
 * one checkbox row per topic, each holding that topic's name, icon, selection state and id. Each
 * checkbox row is tagged TOP, MIDDLE or BOTTOM according to where it sits in the list.
 */
package com.daldano.presentation.settings.topics

import android.content.res.Resources
import android.view.Gravity
import app.core.SettingsItem as SettingsItems
import com.cleverapps.english.R

object TopicSettingsItems {
   /**
    * The title row uses fixed centered typography, and its paddings are dimension resource ids,
    * not pixel values.
    */
   private fun createTitleItem(resources: Resources) = SettingsItems.LabelItem(
      label = resources.getString(R.string.Choose_topics_for_learning),
      params = SettingsItems.LabelItem.LabelParams(
         gravity = Gravity.CENTER,
         font = "sans-serif",
         textSize = R.dimen.textBody1,
         textColor = R.color.me_text_primary,
         paddingTop = R.dimen.defaultMarginTripleAndHalf, paddingBottom = R.dimen.defaultMarginTripleAndHalf,
         paddingStart = R.dimen.defaultMarginDouble,
         paddingEnd = R.dimen.defaultMarginDouble
      )
   )

   // Topic icons are resolved by name: "ic_topic" followed by the topic id
   fun getTopicIcon(resources: Resources, id: Long) =
      resources.getDrawable(resources.getIdentifier("ic_topic$id", "drawable", "com.cleverapps.english"))

   /**
    * The topics list must not be empty, because first() and last() throw NoSuchElementException on
    * an empty list.
    */
   fun buildItems(
      resources: Resources,
      topics: List<TopicsPresenter.TopicWrapper>
   ) = buildList<SettingsItems> {

      add(createTitleItem(resources))

      add(
         SettingsItems.DrawableCheckBoxItem(
            title = topics.first().name,
            drawable = getTopicIcon(resources, topics.first().id),
            isChecked = topics.first().isSelected,
            checkBoxType = SettingsItems.CheckBoxType.IdCheckBoxType(topics.first().id),
            position = SettingsItems.PositionedItem.ItemPosition.TOP
         )
      )

      // The range stops before lastIndex, so only inner indices get MIDDLE. With five topics,
      // indices 1, 2 and 3 are added here, while 0 and 4 come from the TOP and BOTTOM rows.
      for (i in 1 until topics.lastIndex) {
         add(
            SettingsItems.DrawableCheckBoxItem(
               title = topics[i].name,
               drawable = getTopicIcon(resources, topics[i].id),
               isChecked = topics[i].isSelected,
               checkBoxType = SettingsItems.CheckBoxType.IdCheckBoxType(topics[i].id),
               position = SettingsItems.PositionedItem.ItemPosition.MIDDLE
            )
         )
      }

      add(
         SettingsItems.DrawableCheckBoxItem(
            title = topics.last().name,
            drawable = getTopicIcon(resources, topics.last().id),
            isChecked = topics.last().isSelected,
            checkBoxType = SettingsItems.CheckBoxType.IdCheckBoxType(id = topics.last().id),
            position = SettingsItems.PositionedItem.ItemPosition.BOTTOM
         )
      )
   }
}
