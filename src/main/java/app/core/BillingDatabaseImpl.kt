package app.core

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

/** The billing database over a SqlDriver: one table, BillingOrder. */
class BillingDatabaseImpl(driver: SqlDriver, billingOrderAdapter: BillingOrder.Adapter) : TransacterImpl(driver), BillingDatabase {
    override val queries: BillingPurchaser = BillingPurchaserImpl(driver, billingOrderAdapter)

    object Schema : SqlDriver.Schema {
        override val version: Int = 1

        override fun create(driver: SqlDriver) {
            driver.execute(null, """
                |CREATE TABLE BillingOrder (
                |  orderId TEXT NOT NULL PRIMARY KEY,
                |  productId TEXT NOT NULL,
                |  purchaseScreen TEXT NOT NULL,
                |  price TEXT NOT NULL,
                |  isTrial INTEGER NOT NULL,
                |  isManual INTEGER NOT NULL,
                |  purchaseToken TEXT
                |)
                """.trimMargin(), 0)
        }

        override fun migrate(driver: SqlDriver, oldVersion: Int, newVersion: Int) {}
    }
}

/** The BillingOrder queries; each change notifies the open findPurchase queries. */
class BillingPurchaserImpl(private val driver: SqlDriver, private val adapter: BillingOrder.Adapter) :
    TransacterImpl(driver), BillingPurchaser {
    private val findQueries = copyOnWriteList()

    override fun reportPurchase(id: String, productId: String, purchaseScreen: PaywallScreen, price: String, isTrial: Boolean, isManual: Boolean) {
        driver.execute(1, "INSERT OR REPLACE INTO BillingOrder (orderId, productId, purchaseScreen, price, isTrial, isManual) VALUES (?, ?, ?, ?, ?, ?)", 6) {
            bindString(1, id)
            bindString(2, productId)
            bindString(3, adapter.purchaseScreenAdapter.encode(purchaseScreen))
            bindString(4, price)
            bindLong(5, if (isTrial) 1L else 0L)
            bindLong(6, if (isManual) 1L else 0L)
        }
        notifyQueries(1) { findQueries }
    }

    override fun confirmPurchase(purchaseToken: String?, id: String) {
        driver.execute(2, "UPDATE BillingOrder SET purchaseToken = ? WHERE orderId = ?", 2) {
            bindString(1, purchaseToken)
            bindString(2, id)
        }
        notifyQueries(2) { findQueries }
    }

    override fun cancelPurchase(id: String) {
        driver.execute(3, "DELETE FROM BillingOrder WHERE orderId = ?", 1) { bindString(1, id) }
        notifyQueries(3) { findQueries }
    }

    override fun <T : Any> findPurchase(
        customerId: String,
        predicate: Function7<String, String, PaywallScreen, String, Boolean, Boolean, String?, T>
    ): Query<T> = object : Query<T>(findQueries, { cursor: SqlCursor ->
        predicate(cursor.getString(0)!!, cursor.getString(1)!!, adapter.purchaseScreenAdapter.decode(cursor.getString(2)!!),
            cursor.getString(3)!!, cursor.getLong(4) == 1L, cursor.getLong(5) == 1L, cursor.getString(6))
    }) {
        override fun execute(): SqlCursor = driver.executeQuery(4,
            "SELECT orderId, productId, purchaseScreen, price, isTrial, isManual, purchaseToken FROM BillingOrder WHERE orderId = ?", 1) {
            bindString(1, customerId)
        }
    }
}
