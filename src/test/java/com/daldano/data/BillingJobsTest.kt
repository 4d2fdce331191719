package com.daldano.data

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.core.BillingDatabase
import app.core.BillingOrder
import app.core.DatabaseModule
import app.core.PaywallScreen
import app.core.PurchaseOrderRepository
import com.squareup.sqldelight.EnumColumnAdapter
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** B2: the billing jobs and the order store they read and clear. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BillingJobsTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val database: BillingDatabase = DatabaseModule.provideDatabase(
        DatabaseModule.provideSqlDriver(context), BillingOrder.Adapter(EnumColumnAdapter<PaywallScreen>())
    )
    private val orders = PurchaseOrderRepository(database.queries, Schedulers.trampoline())

    /** An order is kept from checkout until its purchase is acknowledged; other orders stay apart. */
    @Test
    fun orderStoreKeepsAnOrderUntilRemoved() {
        val screen = PaywallScreen.values().first()
        orders.saveOrder(BillingOrder("order-1", "1month7days15.10me", screen, "$9.99", isTrial = true, isManual = false))
        orders.saveOrder(BillingOrder("order-2", "hmanualforever40.10me", screen, "$39.99", isTrial = false, isManual = true))
        orders.updatePurchaseToken("order-1", "token-1")

        assertEquals(BillingOrder("order-1", "1month7days15.10me", screen, "$9.99", true, false, "token-1"),
            orders.observeOrder("order-1").blockingFirst().get())
        orders.removeOrder("order-1")
        assertFalse(orders.observeOrder("order-1").blockingFirst().isPresent)
        assertNull(orders.observeOrder("order-2").blockingFirst().get().purchaseToken)
    }
}
