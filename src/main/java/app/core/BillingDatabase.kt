/*
 * Declares the billing database type, whose companion gets the schema and builds instances from a
 * driver and order adapter through extensions on its KClass.
 */
package app.core

import com.squareup.sqldelight.db.SqlDriver

interface BillingDatabase {

    val queries: BillingPurchaser

    companion object Factory {
        val schema: SqlDriver.Schema
            get() = BillingDatabase::class.schema

        fun newInstance(
            driver: SqlDriver,
            BillingOrderAdapter: BillingOrder.Adapter
        ): BillingDatabase = BillingDatabase::class.newInstance(driver, BillingOrderAdapter)
    }
}
