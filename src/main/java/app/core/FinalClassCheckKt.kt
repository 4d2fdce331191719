/*
 * Holds for class descriptors with FINAL modality, excluding enum classes.
 */
package app.core

internal val ClassDescriptor.isFinalNonEnum: Boolean
    get() = modality == Modality.FINAL && kind != ClassKind.ENUM_CLASS
