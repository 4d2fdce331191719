/*
 * Gathers learning progress figures as RxJava Singles, taking word counts from the word repository
 * and visit data from the statistics repository. The calendar getter reads the selected native
 * language to build a locale. It fetches the visits between the first and last recent dates and
 * maps them into calendar items. The mapping goes through a nested mapper that reuses this use
 * case's date utility. Each getter builds a new Single on every access, so callers subscribe anew
 * each time.
 */
package app.core

import com.daldano.presentation.education.EducationPresenter
import io.reactivex.Single
import io.reactivex.functions.Function
import java.util.Date
import java.util.Locale
import javax.inject.Inject

class ProgressUseCase @Inject constructor(
    private val wordRepository: WordRepository,
    private val visitRepository: WordStatisticsRepository,
    private val dateUtilCompat: DateUtils,
    private val appLanguageUseCase: PresenterProvider<LanguageManager>
) {
    val calendar: Single<List<CalendarItem>>
        get() {
            val languageCode = appLanguageUseCase.get().selectedNativeLanguage
            val locale = Locale(languageCode)
            // first() and last() below throw if this list is empty; the visits are fetched for the
            // span between them.
            val dateList = dateUtilCompat.getRecentDates()
            return visitRepository.getVisitsBetween(
                dateList.first(), dateList.last()
            ).map(CalendarItemsMapper(locale, dateList, this))
        }

    private class CalendarItemsMapper(
        private val locale: Locale,
        private val dates: List<Date>,
        private val progressUseCase: ProgressUseCase
    ) : Function<List<PermissionStats>, List<CalendarItem>> {

        override fun apply(completedTrainingsInLast28Days: List<PermissionStats>): List<CalendarItem> {
            return CalendarBuilder.build(
                locale,
                dates,
                completedTrainingsInLast28Days,
                progressUseCase.dateUtilCompat
            )
        }
    }

    val knownWordsCount: Single<Int>
        get() = wordRepository.getKnownWordsCount()

    val repeatingWordsCount: Single<Int>
        get() = wordRepository.getRepeatingWordsCount()

    val difficultWordsCount: Single<Int>
        get() = wordRepository.getDifficultWordsCount()

    // Longest run of consecutive completed days.
    val trainingDaysInRow: Single<Int>
        get() = visitRepository.dailyTasksFinishedVisits.map { allCompletedDays ->
            var maxSequenceSize = if (allCompletedDays.isNotEmpty()) 1 else 0
            var currentSequenceSize = maxSequenceSize
            // Walks adjacent pairs. For days D1, D2, D3, D5, where D2 and D3 each follow the day
            // before, the run grows to 3. D5 resets it to 1, and the result stays 3.
            for (i in 0 until allCompletedDays.size - 1) {
                if (dateUtilCompat.isNextDay(
                        allCompletedDays[i].date, allCompletedDays[i + 1].date
                    )
                ) {
                    if (++currentSequenceSize > maxSequenceSize) {
                        maxSequenceSize = currentSequenceSize
                    }
                } else {
                    // A gap starts a new run that counts the current day.
                    currentSequenceSize = 1
                }
            }
            maxSequenceSize
        }

    val completedDaysCount: Single<Int>
        get() = visitRepository.dailyTasksFinishedCount

    val visitCount: Single<Int>
        get() = visitRepository.daysWithTaskFinishedCount

    data class ProgressInfoWrapper(
        val knownWords: Int,
        val repeatingWords: Int,
        val difficultWords: Int,
        val trainingDaysCount: Int,
        val completedDaysCount: Int,
        val calendarItems: List<CalendarItem>,
        val day: Int,
        val balanceData: EducationPresenter.TrainingInfoWrapper.BalanceData?
    )
}
