/*
 * Copies the old data sources into the Room-side repositories once, then deletes everything in the
 * default Realm and sets a preference flag. migrateIfNeeded picks between a no-op path and the
 * full run. The full run chains every step with andThen, so steps execute in order and a failing
 * step stops the rest and leaves the flag unset. Each copy step reads its source synchronously
 * while the chain is being built, maps records to new models, and skips the write when nothing was
 * read.
 */
package app.core

import android.content.Context
import io.realm.Realm
import java.util.Date
import java.util.concurrent.TimeUnit
import io.reactivex.Completable

class RealmToRoomMigration(
    private val context: Context,
    appPreferences: PreferenceStore,
    private val topicRepository: TopicRepository2,
    private val wordRepository: WordsRepository,
    private val topicsDataSource: TopicsDataSource,
    private val learningProgressRepository: LearningProgressRepository2,
    private val visitRepository: WordStatisticsRepository,
    private val visitsDataSource: VisitsDataSource,
    private val updateSttMisspellingUseCase: UpdateSttMisspellingUseCase,
    private val cachedOnboardingTestResultsDataSource: CachedOnboardingTestResultsDataSource,
    private val learningProgressDataSource: WordListQuery,
    private val onboardingTestRepositoryInterface: OnboardingTestRepositoryInterface,
    private val initRealmUseCase: InitRealmUseCase,
    private val updateAlphabetUseCase: LetterJsonLoader,
    private val updateSimilarWordsUseCase: UpdateSimilarWordsUseCase,
    private val appLanguageUseCase: LanguageManager,
) {

    /**
     * Delegated to the preference store, so every read and write of this flag goes through
     * appPreferences and persists across runs.
     */
    private var isRealmMigratedToRoom by appPreferences.isRealmMigratedToRoom()

    /**
     * Already migrated, or no native language set: nothing is copied, but the flag is still set
     * and completion is delayed by a 250 ms timer.
     */
    fun migrateIfNeeded(): Completable =
        if (isRealmMigratedToRoom || appLanguageUseCase.hasNativeLanguage.not()) {
            setMigrateCompleted().andThen(Completable.timer(250, TimeUnit.MILLISECONDS))
        } else {
            // Must run before migrateToRoom, because the step builders query the data sources
            // while the chain is assembled, not on subscribe.
            initRealmUseCase.init(context)
            migrateToRoom()
        }

    /**
     * Copies come first, then the Realm wipe, then the flag, so data is deleted only after every
     * copy succeeded and the flag is set only after the wipe.
     */
    private fun migrateToRoom(): Completable =
        migrateCachedOnboardingTestResults()
            .andThen(migrateLearningProgress())
            .andThen(updateAlphabetIfNeeded())
            .andThen(updateSimilarWords())
            .andThen(updateSttMisspellings())
            .andThen(migrateTopicsAndWords())
            .andThen(migrateVisits())
            .andThen(realmTransaction())
            .andThen(setMigrateCompleted())

    private fun migrateVisits(): Completable {
        val realmVisits = visitsDataSource.getAll()
        // Visits with a null date get the current time; progress always starts at 0.
        val visits = realmVisits.map { visit ->
            PermissionStats(
                progress = 0,
                statisticsDate = visit.date ?: Date(),
                dailyTasksFinished = visit.dailyTasksFinished,
                atLeastOneTaskFinished = visit.isAtLeastOneTaskFinished,
                repeatWordsGoal = visit.repeatWordsGoal,
                learnWordsGoal = visit.learnWordsGoal,
                trainWordsGoal = visit.trainWordsGoal,
                trainDifficultWordsGoal = visit.difficultWordsGoal,
                repeatedWordsCount = visit.repeatedWordsCount,
                learnedWordsCount = visit.learnedWordsCount,
                trainWordsCount = visit.trainedWordsCount,
                trainDifficultWordsCount = visit.difficultWordsTrainedCount,
                difficultWordsHealedCount = visit.problemWordsHealedCount,
                stageWordsWithoutMistakeCount = visit.learningsWithoutMistakes,
                stageCompletedWithoutMistakeCount = visit.learnedWordsWithoutMistakes
            )
        }
        
        // An empty source yields an immediately completing step instead of an empty write.
        return if (visits.isEmpty()) Completable.complete()
        else visitRepository.updateVisits(visits)
    }

    private fun migrateTopicsAndWords(): Completable {
        val realmVisits = topicsDataSource.getAll()
        val newTopics = realmVisits.map { topic ->
            TopicModel(
                topicId = topic.id,
                originalName = topic.originalName,
                translatedName = topic.translatedName,
                isEnabled = topic.isEnabled,
                order = topic.order,
                isSelected = topic.isSelected,
            )
        }

        val newWords = mutableListOf<WordModel>()
        // Words are flattened out of their topics and tagged with the owning topic's id; a word
        // stays enabled only if its topic is too, so an enabled word in a disabled topic is stored
        // disabled.
        realmVisits.forEach { topic ->
            topic.words.forEach { word ->
                WordModel(
                    wordId = word.wordId,
                    topicId = topic.id,
                    original = word.writing,
                    translation = word.translation,
                    transcription = word.transcription,
                    transliteration = word.transliteration,
                    isEnabled = word.isEnabled && topic.isEnabled,
                    priority = word.priority,
                    level = word.level,
                    knowPercent = word.showCount
                ).let { newWords.add(it) }
            }
        }

        val topicsCompletable = if (newTopics.isEmpty()) Completable.complete() else topicRepository.insertTopics(newTopics)
        val wordsCompletable = if (newWords.isEmpty()) Completable.complete() else wordRepository.insertWords(newWords)

        // Topics are inserted before words, and both are skipped when empty.
        return topicsCompletable.andThen(wordsCompletable)
    }
    
    private fun migrateLearningProgress(): Completable {
        val realmLearningProgresses = learningProgressDataSource.findAll()
        val learningProgresses = realmLearningProgresses.map { learningProgress ->
            LearningProgressModel(
                wordId = learningProgress.word?.wordId ?: learningProgress.wordId,
                creationDate = learningProgress.creationDate,
                trainingProgress = learningProgress.trainingProgress,
                trainingError = learningProgress.trainingError,
                repetitionStep = learningProgress.repetitionStep,
                repetitionDate = learningProgress.repetitionDate,
                learningDate = learningProgress.learnedDate,
                learningTime = learningProgress.learningTime,
                isMarkedForTrainWithErrors = learningProgress.onFastBrain,
                trainWithErrorsHits = learningProgress.repetitionFastBrainStep,
                trainWithErrorsDate = learningProgress.repetitionFastBrainDate,
                isMarkedAsKnown = learningProgress.markedAsKnown
            )
        }

        return if (learningProgresses.isEmpty()) {
            Completable.complete()
        } else {
            learningProgressRepository.saveLearningProgress(learningProgresses)
        }
    }
    
    private fun migrateCachedOnboardingTestResults(): Completable {
        val realmResults = cachedOnboardingTestResultsDataSource.getAll()
        val results = realmResults.map { realmResult ->
            CachedOnboardingTestResultEntity(
                questionId = realmResult.questionIdValue,
                correctAnswer = realmResult.correctAnswerValue,
                answerId = realmResult.answerIdValue,
            )
        }
        
        // Returns a completed step when there are no cached results, so nothing is saved.
        return if (results.isEmpty()) {
            Completable.complete()
        } else {
            onboardingTestRepositoryInterface.saveTestResults(results)
        }
    }
    
    private fun updateAlphabetIfNeeded(): Completable =
        if (AppVersionChecker.isUpdateRequired()) {
            updateAlphabetUseCase.update2()
        } else {
            Completable.complete()
        }
    
    private fun updateSimilarWords(): Completable =
        updateSimilarWordsUseCase.update()
    
    private fun updateSttMisspellings(): Completable =
        updateSttMisspellingUseCase.update()

    /**
     * fromAction defers the write until subscription, so the flag changes only once the preceding
     * steps have completed.
     */
    private fun setMigrateCompleted(): Completable =
        Completable.fromAction { isRealmMigratedToRoom = true }
    
    private fun realmTransaction(): Completable =
        Completable.fromAction {
            // use closes the Realm instance afterwards; deleteAll inside the transaction removes
            // every object from the default Realm.
            Realm.getDefaultInstance().use { realm ->
                realm.executeTransaction { it.deleteAll() }
            }
        }
}
