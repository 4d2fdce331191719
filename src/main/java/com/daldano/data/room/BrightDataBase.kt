/*
 * Declares the abstract Room database whose ten accessors return the app.core data-access types;
 * Room generates the implementation. clearAllTables empties a fixed list of ten tables.
 */
package com.daldano.data.room

import androidx.room.RoomDatabase
import app.core.LearningProgressDao
import app.core.MisspellingRepository
import app.core.SentenceRepository
import app.core.SimilarWordsRepository
import app.core.SurveyRepository
import app.core.TopicRepository
import app.core.TranslationPracticeCachedDao
import app.core.VisitDao
import app.core.WordBuilder
import app.core.WordRepository

abstract class BrightDataBase : RoomDatabase() {
    /**
     * Each accessor returns the type in its signature, not the one its name suggests; wordDao()
     * yields LearningProgressDao.
     */
    abstract fun wordDao(): LearningProgressDao
    abstract fun dictionaryDao(): WordBuilder
    abstract fun lessonDao(): SimilarWordsRepository
    abstract fun progressDao(): SurveyRepository
    abstract fun topicDao(): TranslationPracticeCachedDao
    abstract fun sentenceDao(): TopicRepository
    abstract fun purchaseDao(): MisspellingRepository
    abstract fun userDao(): VisitDao
    abstract fun subscriptionDao(): WordRepository
    abstract fun feedbackDao(): SentenceRepository

    /**
     * Only the tables named here are emptied, so a table added to the database must also be added
     * to this list to be cleared.
     */
    override fun clearAllTables() = performClear(
        false, "LearningProgressModel", "LetterModel", "OnboardingTestAnswerModel", "SimilarWordModel",
        "SttMisspellingModel", "TopicModel", "VisitModel", "WordModel", "TranslationPracticeCachedModel",
        "TranslationSentenceModel"
    )
}
