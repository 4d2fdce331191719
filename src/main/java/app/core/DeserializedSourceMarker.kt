/*
 * A marker that adds no members to TopicsUiHandler.
 */
package app.core

interface DeserializedSourceMarker: TopicsUiHandler
