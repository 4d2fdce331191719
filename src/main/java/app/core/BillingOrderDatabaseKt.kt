package app.core

import app.core.v44

fun TitledItem<BillingDatabase>.schema(): v44.b = BillingDatabaseImpl.Schema
/**
 * Each call builds a new BillingDatabaseImpl over the given driver.
 */
fun TitledItem<BillingDatabase>.newBillingDatabase(driver: v44, billingOrderAdapter: BillingOrder.Adapter): BillingDatabase = BillingDatabaseImpl(driver, billingOrderAdapter)
