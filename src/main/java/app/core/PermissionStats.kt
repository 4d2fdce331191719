package app.core

import java.util.Date

class PermissionStats(
    val id: Int = 0,
    val date: Date = Date(),
    var areDailyTasksFinished: Boolean? = null,
    var atLeastOneTaskFinished: Boolean = false,
    var repeatWordsGoal: Int = 0,
    var learnWordsGoal: Int = 0,
    var trainWordsGoal: Int = 0,
    var difficultWordsGoal: Int = 0,
    var wordsInSentencesGoal: Int = 0,
    var repeatedWordsCount: Int = 0,
    var learnedWordsCount: Int = 0,
    var trainedWordsCount: Int = 0,
    var difficultWordsTrainedCount: Int = 0,
    var wordsInSentencesCount: Int = 0,
    var problemWordsHealedCount: Int = 0,
    var learningsWithoutMistakes: Int = 0,
    var learnedWordsWithoutMistakes: Int = 0,
    var translationPracticeFinished: Int = 0,
    var sentencesTrainedCount: Int = 0,
    var sentencesTrainedExtraCount: Int = 0
) {
    /**
     * Each goal is met by the checks below (a count at or past its goal meets it: with a goal of 10
     * and 12 trained words, the train goal is met); words in sentences have no check of their own.
     */
    fun isAllGoalsMet() =
        isTrainWordsGoalMet() && isRepeatWordsGoalMet()
                && isDifficultWordsGoalMet()
                && isLearnWordsGoalMet()
                && wordsInSentencesGoal <= wordsInSentencesCount

    /**
     * A goal of 0 is always met, because counts are never below 0 by default.
     */
    fun isDifficultWordsGoalMet(): Boolean {
        return difficultWordsTrainedCount >= difficultWordsGoal
    }

    fun isLearnWordsGoalMet(): Boolean {
        return learnedWordsCount >= learnWordsGoal
    }

    fun isRepeatWordsGoalMet(): Boolean {
        return repeatedWordsCount >= repeatWordsGoal
    }

    fun isTrainWordsGoalMet(): Boolean {
        return trainedWordsCount >= trainWordsGoal
    }
}
