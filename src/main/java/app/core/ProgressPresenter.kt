/*
 * Loads every figure the progress screen needs in one combined request and turns row taps into
 * navigation calls on the view. onAttach zips seven use case Singles, subscribing on the io
 * scheduler, and delivers one ProgressInfoWrapper on the main thread. The click handlers only call
 * the view.
 */
package app.core

import com.daldano.presentation.progress.word_list.WordListType
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function7
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/** The progress screen: word list sizes, day counts and the balance; rows open their screens. */
class ProgressPresenter @Inject constructor(
    private val progressUseCase: ProgressUseCase,
    private val educationUseCase: EducationMenuUseCase,
) : BasePresenter2<WordListView2>() {

    override fun onAttach(view: WordListView2) {
        // Single.zip emits only after all seven sources succeed. If any one fails, nothing is
        // shown and the error goes to ErrorLogger. The result goes to this.view, meaning the view
        // attached when it arrives, not the onAttach parameter.
        addDisposable(
            Single.zip(
                progressUseCase.knownWordsCount,
                progressUseCase.repeatingWordsCount,
                progressUseCase.difficultWordsCount,
                progressUseCase.trainingDaysInRow,
                progressUseCase.completedDaysCount,
                progressUseCase.calendar,
                progressUseCase.visitCount,
                Function7 { known: Int, repeating: Int, difficult: Int, daysInRow: Int, completedDays: Int, calendar: List<CalendarItem>, day: Int ->
                    ProgressUseCase.ProgressInfoWrapper(
                        known, repeating, difficult, daysInRow, completedDays, calendar, day,
                        educationUseCase.createWithdrawalItem()
                    )
                }
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ this.view?.showProgressInfo(it) }, ErrorLogger())
        )
    }

    /** The balance row opens the cashback info. */
    fun onBalanceClick() {
        view?.openCashbackInfo()
    }

    /**
     * Passes the tapped list's type straight to the view, which decides how to open it.
     */
    fun onWordListClick(type: WordListType) {
        view?.showWordList(type)
    }
}
