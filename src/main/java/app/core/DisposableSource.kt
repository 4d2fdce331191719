/*
 * Marker interface that adds nothing to PurchaseOffersSource, which it extends.
 */
package app.core

interface DisposableSource : PurchaseOffersSource
