package com.daldano.di

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import javax.inject.Singleton

/** The application-wide Android objects that the injected constructors take. */
@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    /** A plain Context is the application's: the injected classes outlive any screen. */
    @Provides
    fun provideContext(application: Application): Context = application

    /** The app's default preferences file (PreferenceStore and the logging/user-id/A-B values). */
    @Provides
    @Singleton
    fun provideSharedPreferences(context: Context): SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context)

    /** SettingsUseCase's own "settings" file, which the preferences dump adds to the main one. */
    @Provides
    @Named("settings")
    fun provideSettingsPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences("settings", Context.MODE_PRIVATE)
}
