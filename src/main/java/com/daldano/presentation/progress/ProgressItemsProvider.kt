/*
 * Turns the progress use case's info into the progress screen's rows, always in the same order.
 */
package com.daldano.presentation.progress

import android.content.res.Resources
import app.core.ProgressItem
import app.core.ProgressUseCase
import com.cleverapps.english.R
import com.daldano.presentation.progress.word_list.WordListType

/** The rows of the progress screen: the balance (while there is one), the word lists, the days. */
object ProgressItemsProvider {
    /**
     * The balance row comes first, and only when balanceData is non-null, since listOfNotNull
     * turns a null into an empty list. Three word rows and two stats follow, so the list has 5
     * rows without a balance and 6 with one.
     */
    fun createItems(resources: Resources, info: ProgressUseCase.ProgressInfoWrapper): List<ProgressItem> =
        listOfNotNull(info.balanceData?.let { ProgressItem.Balance(it.balance) }) + listOf(
            ProgressItem.WordsRow(WordListType.KNOWN, resources.getString(R.string.already_know_words), info.knownWords, R.color.green_malachite, true),
            ProgressItem.WordsRow(WordListType.REPEATING, resources.getString(R.string.repeating_words), info.repeatingWords, R.color.me_learning_audio_selected, true),
            ProgressItem.WordsRow(WordListType.DIFFICULT, resources.getString(R.string.difficult_words), info.difficultWords, R.color.red_cinnabar, false),
            ProgressItem.Stat(resources.getString(R.string.progress_days_in_row), info.trainingDaysCount, true),
            ProgressItem.Stat(resources.getString(R.string.progress_completed_days), info.completedDaysCount, false),
        )
}
