/*
 * Hilt module that provides a singleton SQLite driver on the file "bright.sqlite" using the
 * BillingDatabase schema, and a singleton BillingDatabase built from that driver and a
 * BillingOrder adapter.
 */
package app.core

import android.content.Context
import com.squareup.sqldelight.android.AndroidSqliteDriver
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {

    @Provides
    @Singleton
    fun provideSqlDriver(context: Context): AndroidSqliteDriver =
        AndroidSqliteDriver(BillingDatabase.schema, context, "bright.sqlite")

    @Provides
    @Singleton
    fun provideDatabase(driver: AndroidSqliteDriver, billingOrderAdapter: BillingOrder.Adapter): BillingDatabase =
        BillingDatabase.newInstance(driver, billingOrderAdapter)

    /**
     * Unscoped, but Schedulers.single() returns RxJava's shared single-thread scheduler, so work
     * on it runs serially.
     */
    @Provides
    fun provideSingleScheduler(): Scheduler = Schedulers.single()
}
