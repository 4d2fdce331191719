/*
 * A marker that adds no members to BaseMarker.
 */
package app.core

interface ScopeMarker : BaseMarker
