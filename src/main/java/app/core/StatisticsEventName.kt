package app.core

/**
 * Event names of the statistics (word lists) screen. The key, the snake_case of the name, is what
 * the trackers send.
 */
enum class StatisticsEventName(override val key: String) : KeyedItem {
    StatisticsFinishTrainAll("statistics_finish_train_all"),
    StatisticsFinishTrainMore("statistics_finish_train_more"),
    StatisticsStartTrain("statistics_start_train"),
    StatisticsTrainedAllProblemWords("statistics_trained_all_problem_words"),
    StatisticsWordListOpened("statistics_word_list_opened")
}
