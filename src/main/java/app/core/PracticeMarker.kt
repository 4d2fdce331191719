package app.core

/**
 * Declares no members; it only adds the UnderlyingType supertype.
 */
interface PracticeMarker : UnderlyingType
