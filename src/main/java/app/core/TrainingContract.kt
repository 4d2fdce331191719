package app.core

/**
 * Declares no members and only ties training types to EmptyMarker.
 */
interface TrainingContract: EmptyMarker {
    interface TrainingContractListener: EmptyMarker
}
