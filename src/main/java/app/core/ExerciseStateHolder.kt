/*
 * Wraps a ProgressSource in a read-only state property.
 */
package app.core

class ExerciseStateHolder(val state: ProgressSource)
