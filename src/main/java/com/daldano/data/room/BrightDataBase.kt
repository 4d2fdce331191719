package com.daldano.data.room

import androidx.room.RoomDatabase
import app.core.LearningProgressDao
import app.core.LessonDao
import app.core.PurchaseDao
import app.core.SentenceRepository
import app.core.SurveyRepository
import app.core.TopicDao
import app.core.TopicRepository
import app.core.VisitDao
import app.core.WordBuilder
import app.core.WordsDao

/**
 * Room implements each abstract accessor. Method names differ from return types (wordDao returns
 * LearningProgressDao), so rely on the return type.
 */
abstract class BrightDataBase : RoomDatabase() {
    abstract fun wordDao(): LearningProgressDao
    abstract fun dictionaryDao(): WordBuilder
    abstract fun lessonDao(): LessonDao
    abstract fun progressDao(): SurveyRepository
    abstract fun topicDao(): TopicDao
    abstract fun sentenceDao(): TopicRepository
    abstract fun purchaseDao(): PurchaseDao
    abstract fun userDao(): VisitDao
    abstract fun subscriptionDao(): WordsDao
    abstract fun feedbackDao(): SentenceRepository
}
