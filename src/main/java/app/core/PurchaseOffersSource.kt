/*
 * Declares a BaseContract subtype with no members of its own.
 */
package app.core

interface PurchaseOffersSource : BaseContract
