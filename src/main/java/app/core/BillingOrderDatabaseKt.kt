/*
 * Extensions on the BillingDatabase class reference return the generated schema and build a
 * BillingDatabaseImpl from a driver and order adapter.
 */
package app.core

import com.squareup.sqldelight.db.SqlDriver
import kotlin.reflect.KClass

val KClass<BillingDatabase>.schema: SqlDriver.Schema get() = BillingDatabaseImpl.Schema
fun KClass<BillingDatabase>.newInstance(driver: SqlDriver, billingOrderAdapter: BillingOrder.Adapter): BillingDatabase = BillingDatabaseImpl(driver, billingOrderAdapter)
