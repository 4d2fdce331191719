package app.core

/** The screen after the last task of the day: shows how many days are completed. */
interface TodayTrainingCompletedView : EmptyMarker {
    fun showCompletedDays(dayTrainingsCompletedCount: Int)
}
