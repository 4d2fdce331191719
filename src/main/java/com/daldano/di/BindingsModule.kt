package com.daldano.di

import app.core.ConnectivityChecker
import app.core.LetterRepository
import app.core.LetterRepositoryImpl
import app.core.Switchable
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
}
