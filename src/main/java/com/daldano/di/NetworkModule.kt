/*
 * Builds the single HTTP stack for the backend. One Gson and one OkHttpClient feed one Retrofit,
 * which generates the BaseApi proxy. All four are singletons, so every caller shares them.
 */
package com.daldano.di

import com.daldano.data.server.BaseApi
import com.daldano.data.server.BaseUrlProvider
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import javax.inject.Singleton

/** The backend client: BaseApi over Retrofit, at the base URL of [BaseUrlProvider] (UrlProviderModule). */
@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    /**
     * This Gson is the one the converter factory uses, so type adapters only affect request and
     * response bodies if they are registered here.
     */
    @Provides
    @Singleton
    fun provideGson(): Gson = Gson()

    /**
     * A default OkHttpClient with no interceptors, so OkHttp's default timeouts apply to every
     * backend call.
     */
    @Provides
    @Singleton
    fun provideOkHttpClient(): OkHttpClient = OkHttpClient()

    /** BaseApi's calls return RxJava 2 types (and Call for registerPurchase); bodies are JSON. */
    @Provides
    @Singleton
    fun provideRetrofit(urlProvider: BaseUrlProvider, client: OkHttpClient, gson: Gson): Retrofit =
        Retrofit.Builder()
            .baseUrl(urlProvider.baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

    /**
     * retrofit.create builds the proxy from BaseApi's annotations; RemoteDataSource and any other
     * caller share this one proxy.
     */
    @Provides
    @Singleton
    fun provideBaseApi(retrofit: Retrofit): BaseApi = retrofit.create(BaseApi::class.java)
}
