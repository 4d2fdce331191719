/*
 * Exercises the billing jobs and the order store against a SQLDelight database built by the
 * production module in the Robolectric context. Tests run under App also use the app's worker
 * factory and a backend server started once for the class. The run helper builds WorkerParameters
 * itself so that each job is created through that factory. It then pumps the main looper until the
 * job's future completes. Orders saved through the repository are state that the acknowledge job
 * later deletes, so each order must be saved before the worker that clears it runs.
 */
package com.daldano.data

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.core.BillingDatabase
import app.core.BillingOrder
import app.core.DatabaseModule
import app.core.PaywallScreen
import app.core.PriceCalculator
import app.core.PurchaseAnalyticItem
import app.core.PurchaseOrderRepository
import backend.BackendServer
import com.daldano.App
import com.daldano.AppScreens
import com.daldano.Host
import com.daldano.billing.data.AppAccessState
import com.daldano.billing.job.AcknowledgePurchaseWorker
import com.daldano.billing.job.RegisterPurchaseOnBackendWorker
import com.daldano.billing.job.RegisterPurchaseToAnalyticsWorker
import com.daldano.billing.job.UpdateLocalPriceWorker
import com.google.common.util.concurrent.ListenableFuture
import com.google.gson.JsonParser
import com.squareup.sqldelight.EnumColumnAdapter
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.math.BigDecimal
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** The billing jobs and the order store they read and clear. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BillingJobsTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * EnumColumnAdapter stores each PaywallScreen by its enum name, so the screen column reads
     * back as the same constant.
     */
    private val database: BillingDatabase = DatabaseModule.provideDatabase(
        DatabaseModule.provideSqlDriver(context), BillingOrder.Adapter(EnumColumnAdapter<PaywallScreen>())
    )
    /**
     * The trampoline scheduler runs repository work on the calling thread, so blockingFirst
     * returns without waiting on another thread.
     */
    private val orders = PurchaseOrderRepository(database.queries, Schedulers.trampoline())

    /** An order is kept from checkout until its purchase is acknowledged; other orders stay apart. */
    @Test
    fun orderStoreKeepsAnOrderUntilRemoved() {
        val screen = PaywallScreen.values().first()
        // Both orders share a screen but differ in price and flags, and only order-1 gets a token,
        // so the checks below can show that each change touches one row.
        orders.saveOrder(BillingOrder("order-1", "1month7days15.10me", screen, "$9.99", isTrial = true, isManual = false))
        orders.saveOrder(BillingOrder("order-2", "hmanualforever40.10me", screen, "$39.99", isTrial = false, isManual = true))
        orders.updatePurchaseToken("order-1", "token-1")

        // The expected value is the saved order with the token as its seventh argument:
        // updatePurchaseToken changed that column and nothing else.
        assertEquals(BillingOrder("order-1", "1month7days15.10me", screen, "$9.99", true, false, "token-1"),
            orders.observeOrder("order-1").blockingFirst().get())
        orders.removeOrder("order-1")
        // observeOrder emits an Optional, which is empty once the row is deleted rather than
        // failing.
        assertFalse(orders.observeOrder("order-1").blockingFirst().isPresent)
        // order-2 is still stored and its token is still null, because the update and the removal
        // both targeted order-1.
        assertNull(orders.observeOrder("order-2").blockingFirst().get().purchaseToken)
    }

    /** The app's worker factory makes the local-price job, which stores the store's prices (the billing stand-in's data). */
    @Test
    @Config(application = App::class)
    fun localPricesAreStoredFromTheStore() {
        val app = ApplicationProvider.getApplicationContext<App>()
        // The returned store is not used here; the call is made before the worker is created.
        Host.billingService(app)
        assertEquals(ListenableWorker.Result.success(), run(app, UpdateLocalPriceWorker::class.java).get())
        val localPrices by app.appPreferences.localPrices()
        // Each object of the stored JSON array is mapped from its id to its price; associate keeps
        // the last entry if an id repeats.
        val prices = JsonParser.parseString(localPrices).asJsonArray.associate { it.asJsonObject["id"].asString to it.asJsonObject["price"].asString }
        // These are the store's prices, not the order prices the other tests save: this product is
        // $14.99 here but was saved at $9.99 above.
        assertEquals("$14.99", prices["1month7days15.10me"])
        assertEquals("$39.99", prices["hmanualforever40.10me"])
    }

    /**
     * The unacknowledged-purchases check that the app's start queued acknowledges, on the network, the purchase a
     * test made at the store; the purchase is then registered to analytics and on the backend, and acknowledging it
     * clears its order.
     */
    @Test
    @Config(application = App::class)
    fun purchaseIsAcknowledgedAndRegistered() {
        val app = ApplicationProvider.getApplicationContext<App>()
        val store = Host.billingService(app)
        // The returned purchase token is the key that the acknowledgement wait, the backend
        // receipt and the acknowledge job below all use.
        val token = store.purchase("1month7days15.10me")
        // The order is saved before acknowledgement so that the last step can show the job deletes
        // it.
        orders.saveOrder(BillingOrder("order-1", "1month7days15.10me", PaywallScreen.values().first(), "$14.99", isTrial = true, isManual = false))
        val success = ListenableWorker.Result.success()
        // The condition needs the acknowledged list to equal exactly this one token, so a second
        // acknowledgement would keep it false.
        Host.awaitWithNetwork { store.acknowledged == listOf(token) }

        // The analytics job gets only the order id and runs while order-1 is still stored, before
        // the acknowledge job deletes it.
        assertEquals(success, run(app, RegisterPurchaseToAnalyticsWorker::class.java, RegisterPurchaseToAnalyticsWorker.createInputData("order-1")).get())
        assertEquals(success, run(app, RegisterPurchaseOnBackendWorker::class.java,
            RegisterPurchaseOnBackendWorker.createInputData("1month7days15.10me", token, "af-1")).get())
        // single fails on zero receipts or on more than one, so this also checks that the job
        // posted exactly once to this class's server.
        assertEquals(token, backend.records["receipts"]!!.single().asJsonObject["purchaseToken"].asString)
        // The acknowledge job takes both the token and the order id; its success is followed by
        // the order's deletion, read back through the same repository.
        assertEquals(success, run(app, AcknowledgePurchaseWorker::class.java, AcknowledgePurchaseWorker.createInputData(token, "order-1")).get())
        assertFalse(orders.observeOrder("order-1").blockingFirst().isPresent)
    }

    /** A subscription the user owns gives paid access for its month, its trial running in the first week, also when read back. */
    @Test
    @Config(application = App::class)
    fun ownedSubscriptionStaysPaidWithItsTrial() {
        val app = ApplicationProvider.getApplicationContext<App>()
        Host.billingService(app).purchase("1month7days15.10me")
        val access = app.appInitializer
        // The state is computed on the io scheduler while a TestObserver records it, so the test
        // thread stays free to pump the looper inside AppScreens.until.
        val updated = access.updateAccessState().subscribeOn(Schedulers.io()).test()
        AppScreens.until { updated.valueCount() == 1 }
        // single asserts exactly one emission, which is the state computed from the owned
        // purchase.
        val paid = updated.values().single()
        access.init() // reads the state back from its cache
        // The wait is on reference inequality: the state read back from the cache is a new
        // instance even though it should be equal.
        AppScreens.until { access.currentAccessState !== paid }
        listOf(paid, access.currentAccessState).forEach {
            // The range 28..31 allows for month lengths of 28 to 31 days; both the computed state
            // and the state read back must pass.
            assertTrue(it is AppAccessState.PaidAccess && it.daysRemaining in 28..31 && it.isTrialActive)
        }
    }

    /** The price a purchase is registered to analytics with is read whatever the locale's separators. */
    @Test
    fun analyticsPriceReadsLocalizedSeparators() {
        fun parsed(price: String) = PriceCalculator.parsePrice(
            PurchaseAnalyticItem(price, "1month7days15.10me", null, PaywallScreen.values().first(), isTrial = false, isManual = false))
        assertEquals(listOf(BigDecimal("9.99"), BigDecimal("1299.00"), BigDecimal("1299.00"), BigDecimal("9900")),
            listOf("$9.99", "1\u00A0299,00 ₽", "US$1,299.00", "₩9,900").map(::parsed))
    }

    /** Starts the worker as WorkManager does, with the app's worker factory; the result comes when the job ends. */
    private fun run(app: App, worker: Class<out ListenableWorker>, input: Data = Data.EMPTY): ListenableFuture<ListenableWorker.Result> {
        // This one thread is both the worker's background executor and the serial executor behind
        // its task executor.
        val executor = Executors.newSingleThreadExecutor()
        // The progress and foreground updaters return an already completed future, so a worker
        // that reports progress never waits on them.
        val done = { SettableFuture.create<Void>().apply { set(null) } }
        val factory = app.workManagerConfiguration.workerFactory
        // The attempt count and generation are zero, and the tags and runtime extras are empty.
        val params = WorkerParameters(UUID.randomUUID(), input, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0, executor,
            Dispatchers.Default, WorkManagerTaskExecutor(executor), factory, { _, _, _ -> done() }, { _, _, _ -> done() })
        // createWorkerWithDefaultFallback builds the worker reflectively if the factory returns
        // null; the !! fails the test if neither way yields a worker.
        val result = factory.createWorkerWithDefaultFallback(app, worker.name, params)!!.startWork()
        // At most 500 rounds of 10 ms looper time plus 10 ms of real sleep, about five seconds; an
        // unfinished future is still returned, and the caller's get then blocks.
        repeat(500) { if (!result.isDone) { shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS); Thread.sleep(10) } }
        return result
    }

    companion object {
        /**
         * One server serves every test in the class, so its records add up across tests.
         */
        lateinit var backend: BackendServer

        @BeforeClass @JvmStatic
        fun startBackend() { backend = Host.startBackend() }

        /**
         * Stops the server after the last test of the class.
         */
        @AfterClass @JvmStatic
        fun stopBackend() = backend.stop()
    }
}
