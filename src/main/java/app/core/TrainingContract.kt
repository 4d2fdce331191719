package app.core

/**
 * Declares no members and only ties training types to CollectionMarker.
 */
interface TrainingContract: CollectionMarker {
    interface TrainingContractListener: CollectionMarker
}
