/*
 * A marker interface that declares no members.
 */
package app.core

interface TaskMarker
