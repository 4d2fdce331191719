/*
 * Converts app-side enums, flags, id lists and numbers into the plain strings, JSON arrays,
 * ordered maps and analytics enums that event classes put into their parameters. Every function is
 * a standalone conversion on a stateless object, so callers can use them in any order. The when
 * expressions with no else branch must cover every case, so adding a value to one of those types
 * stops compilation until a mapping is chosen here. exerciseTypeToStageType and errorCodeToString
 * instead fall back to a default, and toCashbackPlace throws for two training types.
 */
package com.daldano.domain.analytics

import com.daldano.data.deprecated.LanguageLevel
import com.daldano.domain.TranslationPracticeDirection
import com.daldano.domain.analytics.TrainingStageType
import com.daldano.domain.analytics.TrainingTaskType
import com.daldano.domain.analytics.SurveyPlace
import com.daldano.domain.model.Answer
import com.daldano.presentation.education.EducationPresenter
import com.daldano.presentation.progress.word_list.WordListType
import com.daldano.presentation.progress.word_list.dialog_word_error.WordErrorDialog.WordErrorType
import com.daldano.presentation.trainings.progress.TrainingProgressType
import app.core.AbTestGroup
import com.daldano.domain.analytics.WordClaimReason as ClaimType
import app.core.ExerciseType
import app.core.TopicModel
import app.core.Verdict
import app.core.ExerciseType2 as WordsInSentenceExercise
import org.json.JSONArray
import java.util.Date
import java.util.LinkedHashMap

object AnalyticsFormatter {

    /**
     * Pronunciation errors are reported as the Voice claim reason.
     */
    fun wordErrorTypeToCd(wordErrorType: WordErrorType): ClaimType = when (wordErrorType) {
        WordErrorType.Word -> ClaimType.Word
        WordErrorType.Translation -> ClaimType.Translate
        WordErrorType.Pronunciation -> ClaimType.Voice
    }

    /**
     * Keys are 1-based and follow list order, which LinkedHashMap keeps: [true, false] gives
     * question_1=true, question_2=false. An empty list gives an empty map.
     */
    fun questionResultsMap(results: List<Boolean>): Map<String, Boolean> = LinkedHashMap<String, Boolean>().apply {
        results.forEachIndexed { index, isCorrect ->
            put("question_" + (index + 1).toString(), isCorrect)
        }
    }

    fun trainingTypes(trainingInfoWrapper: EducationPresenter.TrainingInfoWrapper): List<String> = mutableListOf<String>()
        .apply {
            // "learn" is always first. The rest are added in the fixed order repeat, train,
            // problem, sentences, each only when its task is non-null.
            add("learn")
            with(trainingInfoWrapper) {
                if (repeatingTask != null) add("repeat")
                if (trainWordsTask != null) add("train")
                if (difficultWordsTask != null) add("problem")
                if (wordsInSentences != null) add("sentences")
            }
        }

    fun abGroupToString(abGroup: AbTestGroup, shouldShowBanner: Boolean): String {
        // Group A always reports "none". Any other group reports the banner flag with its first
        // letter upper-cased, giving "True" or "False".
        return if (abGroup == AbTestGroup.GroupA) {
            "none"
        } else {
            shouldShowBanner.toString().replaceFirstChar { it.titlecase() }
        }
    }

    /**
     * Ids keep list order, and duplicates are kept too.
     */
    fun idsToJson(ids: List<Long>) = JSONArray().apply { ids.forEach { id -> put(id) } }

    fun resultString(isSuccess: Boolean) = if (isSuccess) "success" else "fail"

    fun surveyPlaceToString(surveyPlace: SurveyPlace) = when (surveyPlace) {
        SurveyPlace.Onboarding -> "onboarding"
    }

    fun verdictToString(aiResponseEnum: Verdict): String = when (aiResponseEnum) {
        Verdict.True -> "true"
        Verdict.False -> "false"
        Verdict.Unknown -> "unknown"
        Verdict.TooFewWords -> "too_few_words"
    }

    // Rounds the time to the nearest half hour and joins hours and minutes into one number
    fun roundTime(notificationsTimeInMinutes: Long): Int {
        // Hours and minutes come from the deprecated Date getters, which use the default time
        // zone.
        val date = Date(notificationsTimeInMinutes)
        var minutes = date.minutes
        var hours = date.hours
        // Minutes 0–14 round down and 15–44 become 30. 45–59 round up to the next hour, and hours
        // is only incremented, so 23:50 gives 24.
        when (minutes) {
            in 0..14 -> minutes = 0
            in 15..44 -> minutes = 30
            in 45..59 -> {
                minutes = 0; hours += 1
            }
        }
        // The digits are joined as text: 9:20 gives hours 9 and minutes 30, returning 930.
        return "$hours$minutes".toInt()
    }

    fun topicIdsChange(oldTopicIds: List<Long>, newTopicIds: List<Long>): TopicsChangedEvent.TopicsChangeData {
        // Ids only in the new list count as added, and ids only in the old list as deleted. Each
        // membership check scans the other list.
        val newTopics = newTopicIds.filter { it !in oldTopicIds }
        val deletedTopics = oldTopicIds.filter { it !in newTopicIds }
        // Net change: old [1, 2, 3] and new [2, 3, 4, 5] give added [4, 5], deleted [1] and
        // diffCount 1. A negative value means more topics were removed than added.
        val diffCount = newTopics.size - deletedTopics.size
        return TopicsChangedEvent.TopicsChangeData(
            idsToJson(newTopics),
            idsToJson(deletedTopics),
            diffCount
        )
    }

    /**
     * Only the topic ids go into the array, in list order.
     */
    fun topicsToJson(topics: List<TopicModel>) = JSONArray().apply { topics.forEach { topic -> put(topic.id) } }

    fun answersToJson(answers: List<Answer>) = JSONArray().apply { answers.forEach { answer -> put(answer.id) } }

    fun languageLevelsToJson(languageLevels: Set<LanguageLevel>) = JSONArray().apply {
        // Order follows the set's iteration order. The list built by map is discarded, and only
        // the put calls matter.
        languageLevels.map { put(languageLevelToString(it)) }
    }

    fun languageLevelToString(languageLevel: LanguageLevel) = when (languageLevel) {
        LanguageLevel.Beginner -> "beginner"
        LanguageLevel.Intermediate -> "intermediate"
        LanguageLevel.Advanced -> "advanced"
    }

    /**
     * Rounds to two decimals in the default locale, so 0.456f becomes "0.46" or "0,46" depending
     * on its decimal separator.
     */
    fun formatFloat(progressBar: Float) = String.format("%.2f", progressBar)

    /**
     * With goal 5, count 5 gives "true", 3 gives "false" and 7 gives "over".
     */
    fun goalState(count: Int, goal: Int) = when {
        count == goal -> "true"
        count < goal -> "false"
        else -> "over"
    }

    fun onOffString(isOn: Boolean) = if (isOn) "on" else "off"

    fun exerciseTypeToStageType(trainingExercise: ExerciseType?): TrainingStageType {
        // A null type and any type not listed fall through to WORD_LIST.
        return when (trainingExercise) {
            ExerciseType.CHOICE_OF_TWO -> TrainingStageType.CHOICE_OF_TWO
            ExerciseType.CHOICE_OF_FOUR_TO_ENG -> TrainingStageType.TRANSLATE_FROM_NATIVE_TO_ENG
            ExerciseType.CHOICE_OF_FOUR_FROM_ENG -> TrainingStageType.SPELLING_INTO_LEARNING_LANG
            ExerciseType.CONSTRUCTOR -> TrainingStageType.CONSTRUCTOR
            ExerciseType.CHOICE_OF_FOUR_LISTENING -> TrainingStageType.LISTENING
            ExerciseType.SPEAKING -> TrainingStageType.SPEECH
            ExerciseType.CHOICE_OF_THREE_LISTENING -> TrainingStageType.CHOICE_OF_THREE
            else -> TrainingStageType.WORD_LIST
        }
    }

    fun directionToString(translationPracticeDirection: TranslationPracticeDirection) = when (translationPracticeDirection) {
        TranslationPracticeDirection.FROM_ENG_TO_NATIVE -> "from_english_into_native"
        TranslationPracticeDirection.FROM_NATIVE_TO_ENG -> "from_native_into_english"
    }

    fun wordListTypeToString(wordListType: WordListType) = when (wordListType) {
        WordListType.KNOWN -> "learned"
        WordListType.REPEATING -> "repeat"
        WordListType.DIFFICULT -> "problem"
    }

    fun wordsInSentenceExerciseToString(wordsInSentenceExercise: WordsInSentenceExercise) = when (wordsInSentenceExercise) {
        WordsInSentenceExercise.CONSTRUCTOR -> "constructor_into_eng"
        WordsInSentenceExercise.CONSTRUCTOR_INVERSE -> "constructor_into_native"
        WordsInSentenceExercise.CONSTRUCTOR_AUDIO -> "wwe_constructor"
        WordsInSentenceExercise.INSERT_WORD -> "insert_word"
    }

    fun trainingProgressTypeToTaskType(trainingProgressType: TrainingProgressType) = when (trainingProgressType) {
        TrainingProgressType.LEARN_NEW_WORDS -> TrainingTaskType.LEARN
        TrainingProgressType.REPEAT_WORDS -> TrainingTaskType.REPEAT
        TrainingProgressType.TRAIN_WORDS -> TrainingTaskType.TRAIN
        TrainingProgressType.TRAIN_DIFFICULT_WORDS -> TrainingTaskType.PROBLEM
        TrainingProgressType.WORDS_IN_SENTENCES -> TrainingTaskType.WORDS_IN_SENTENCES
    }

    /**
     * Returns subscription_expired when the user has paid before, and trial_expired otherwise.
     */
    fun expiredReason(hasAnyPayments: Boolean) = if (hasAnyPayments) "subscription_expired" else "trial_expired"

    fun toCashbackPlace(trainingType: TrainingProgressType): CashbackRewardShownEvent.CashbackPlace {
        // Only learn, repeat and train have a cashback place. The other two types throw, so
        // callers must filter them out first.
        return when (trainingType) {
            TrainingProgressType.LEARN_NEW_WORDS -> CashbackRewardShownEvent.CashbackPlace.Learn
            TrainingProgressType.REPEAT_WORDS -> CashbackRewardShownEvent.CashbackPlace.Repeat
            TrainingProgressType.TRAIN_WORDS -> CashbackRewardShownEvent.CashbackPlace.Train
            TrainingProgressType.TRAIN_DIFFICULT_WORDS -> throw Exception("there is no support for difficult words")
            TrainingProgressType.WORDS_IN_SENTENCES -> throw Exception("there is no support for difficult words")
        }
    }

    fun errorCodeToString(errorCode: Int): String {
        // Codes 3 and 4 share "out_of_date". Any other code, including 0 and negatives, yields
        // "unknown error".
        return when (errorCode) {
            1 -> "wrong"
            2 -> "already_used"
            3, 4 -> "out_of_date"
            else -> "unknown error"
        }
    }
}
