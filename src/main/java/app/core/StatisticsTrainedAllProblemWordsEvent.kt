/*
 * Parameterless analytics event singleton tagged with the statistics trained-all-problem-words
 * name.
 */
package app.core

import com.daldano.domain.analytics.AppEvent

object StatisticsTrainedAllProblemWordsEvent : AppEvent(StatisticsEventName.StatisticsTrainedAllProblemWords)
