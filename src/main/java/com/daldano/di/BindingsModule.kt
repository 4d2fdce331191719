package com.daldano.di

import app.core.ConnectivityChecker
import app.core.LearningProgressRepository
import app.core.LearningProgressRepository2
import app.core.LetterRepository
import app.core.LetterRepositoryImpl
import app.core.SentenceRepository2
import app.core.SentenceRepository2Impl
import app.core.Switchable
import app.core.TopicRepository2
import app.core.TopicsRepositoryImpl
import app.core.VisitStatsRepository
import app.core.WordStatisticsRepository
import app.core.WordsRepository
import app.core.WordsRepositoryImpl
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/** The app's interfaces that constructors take, each bound to its one implementation. */
@Module
@InstallIn(SingletonComponent::class)
abstract class BindingsModule {

    @Binds
    abstract fun bindLetterRepository(impl: LetterRepositoryImpl): LetterRepository

    @Binds
    abstract fun bindWordsRepository(impl: WordsRepositoryImpl): WordsRepository

    @Binds
    abstract fun bindSwitchable(impl: ConnectivityChecker): Switchable

    @Binds
    abstract fun bindLearningProgressRepository2(impl: LearningProgressRepository): LearningProgressRepository2

    @Binds
    abstract fun bindSentenceRepository2(impl: SentenceRepository2Impl): SentenceRepository2

    @Binds
    abstract fun bindTopicRepository2(impl: TopicsRepositoryImpl): TopicRepository2

    @Binds
    abstract fun bindWordStatisticsRepository(impl: VisitStatsRepository): WordStatisticsRepository
}
