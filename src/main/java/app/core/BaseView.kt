package app.core

/** Marker of an mvp view; the same as [EmptyMarker]. */
typealias BaseView = EmptyMarker
