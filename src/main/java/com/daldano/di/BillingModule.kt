package com.daldano.di

import app.core.BillingDatabase
import app.core.BillingOrder
import app.core.BillingPurchaser
import app.core.PaywallScreen
import com.squareup.sqldelight.EnumColumnAdapter
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/** What DatabaseModule's SQLDelight BillingDatabase needs and hands out beyond itself. */
@Module
@InstallIn(SingletonComponent::class)
object BillingModule {

    /** The purchaseScreen column holds the PaywallScreen's name. */
    @Provides
    fun provideBillingOrderAdapter(): BillingOrder.Adapter = BillingOrder.Adapter(EnumColumnAdapter<PaywallScreen>())

    @Provides
    fun provideBillingPurchaser(database: BillingDatabase): BillingPurchaser = database.queries
}
