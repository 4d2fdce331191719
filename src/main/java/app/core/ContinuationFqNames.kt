/*
 * Holds the fully qualified Continuation name as one shared constant.
 */
package app.core

public val continuationFqName: FqName = FqName("kotlin.coroutines.experimental.Continuation")
