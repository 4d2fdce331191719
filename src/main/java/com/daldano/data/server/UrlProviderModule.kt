package com.daldano.data.server

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
class UrlProviderModule {
    /**
     * Each call returns a new provider object holding the base URL: the system property
     * app.backend.url when set (e.g. the backend stand-in), else the fixed one.
     */
    @Provides
    fun provideApiUrl(): BaseUrlProvider = object : BaseUrlProvider {
        override val baseUrl: String = System.getProperty("app.backend.url", "https://api.language-app.example/")
    }
}
