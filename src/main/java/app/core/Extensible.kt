/*
 * Marker type that adds nothing to SimpleNavigationCallback.
 */
package app.core

interface Extensible : SimpleNavigationCallback
