/*
 * Interface declaring nothing of its own beyond TaskMarker.
 */
package app.core

interface SimpleNavigationCallback : TaskMarker
