/*
 * Opens an input stream for the resource named by a qualified name.
 */
package app.core

import java.io.InputStream

interface StreamProvider {

    fun openStream(fqName: QualifiedName): InputStream
}
