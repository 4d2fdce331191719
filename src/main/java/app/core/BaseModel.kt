package app.core

/**
 * Common base of the stored legacy models (letters, progress records, learned words).
 */
abstract class BaseModel
