/*
 * True only for a captured type that has a lower type and is not an error.
 */
package app.core

fun isCancellable(type: TypeMarker): Boolean {
    val capturedType = type as? CapturedType
    return capturedType != null && capturedType.lowerType() != null && !capturedType.isError()
}
