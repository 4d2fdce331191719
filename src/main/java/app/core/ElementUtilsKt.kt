/*
 * Reads relList as a JvmMetadataVersion, falling back to JvmMetadataVersion.INSTANCE otherwise.
 */
package app.core

public val ElementHolder.rel: JvmMetadataVersion
    get() = (relList as? JvmMetadataVersion) ?: JvmMetadataVersion.INSTANCE
