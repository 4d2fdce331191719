package com.daldano.data.server

class UrlProviderModule {
    /**
     * Each call returns a new provider object holding the same fixed base URL.
     */
    fun provideApiUrl(): BaseUrlProvider = object : BaseUrlProvider {
        override val baseUrl: String = "https://api.language-app.example/"
    }
}
