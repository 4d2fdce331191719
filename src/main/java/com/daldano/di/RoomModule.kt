/*
 * Creates the app's one Room database and exposes each DAO interface that the repositories inject.
 * Each DAO comes from an accessor on that database.
 */
package com.daldano.di

import android.content.Context
import androidx.room.Room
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
import com.daldano.data.room.BrightDataBase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * The Room database (the generated BrightDataBase_Impl, which brings its own migrations to schema
 * 5) and each DAO it hands out.
 */
@Module
@InstallIn(SingletonComponent::class)
object RoomModule {

    /**
     * A singleton, so all DAOs share one database instance. No destructive-migration fallback is
     * set, so an upgrade without a migration path fails instead of wiping data.
     */
    @Provides
    @Singleton
    fun provideDatabase(context: Context): BrightDataBase =
        Room.databaseBuilder(context, BrightDataBase::class.java, "bright_database").build()

    /**
     * DAO providers are unscoped, so each request calls the accessor again. Interfaces are paired
     * with accessors by return type, not by name: wordDao() supplies LearningProgressDao.
     */
    @Provides
    fun provideLearningProgressDao(db: BrightDataBase): LearningProgressDao = db.wordDao()

    @Provides
    fun provideWordBuilder(db: BrightDataBase): WordBuilder = db.dictionaryDao()

    @Provides
    fun provideSimilarWordsRepository(db: BrightDataBase): SimilarWordsRepository = db.lessonDao()

    @Provides
    fun provideSurveyRepository(db: BrightDataBase): SurveyRepository = db.progressDao()

    @Provides
    fun provideTranslationPracticeCachedDao(db: BrightDataBase): TranslationPracticeCachedDao = db.topicDao()

    @Provides
    fun provideTopicRepository(db: BrightDataBase): TopicRepository = db.sentenceDao()

    /**
     * MisspellingRepository comes from purchaseDao(). Renaming or retyping an accessor means
     * updating its pairing here.
     */
    @Provides
    fun provideMisspellingRepository(db: BrightDataBase): MisspellingRepository = db.purchaseDao()

    @Provides
    fun provideVisitDao(db: BrightDataBase): VisitDao = db.userDao()

    @Provides
    fun provideWordRepository(db: BrightDataBase): WordRepository = db.subscriptionDao()

    /**
     * This is the Room-backed SentenceRepository, separate from the SentenceRepository2 that
     * BindingsModule binds.
     */
    @Provides
    fun provideSentenceRepository(db: BrightDataBase): SentenceRepository = db.feedbackDao()
}
