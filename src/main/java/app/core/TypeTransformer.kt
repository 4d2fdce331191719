/*
 * Base class for mappings that turn one TaskMarker into another through transform.
 */
package app.core

abstract class TypeTransformer {
    abstract fun transform(type: TaskMarker): TaskMarker
}
