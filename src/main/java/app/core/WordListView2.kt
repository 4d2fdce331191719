/*
 * Declares the screen operations a view must support for showing balance, progress info and a
 * chosen word list.
 */
package app.core

import com.daldano.presentation.education.EducationPresenter
import com.daldano.presentation.progress.word_list.WordListType

interface WordListView2 : EmptyMarker {
    fun hideProgress()
    fun showBalance(balanceData: EducationPresenter.TrainingInfoWrapper.BalanceData)
    fun openCashbackInfo()
    fun showProgressInfo(progressInfo: ProgressUseCase.ProgressInfoWrapper)
    fun showWordList(wordListType: WordListType)
}
