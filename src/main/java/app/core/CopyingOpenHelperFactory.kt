/*
 * Wraps another open-helper factory. Each create call first builds the delegate's helper, then
 * passes it to a new CopyingOpenHelper together with the context, the callback's schema version
 * and all three optional copy sources (asset path, file, stream callable), which may be null.
 */
package app.core

import java.io.File
import java.io.InputStream
import java.util.concurrent.Callable

class CopyingOpenHelperFactory(private val copyFromAssetPath: String?,
                               private val copyFromFile: File?,
                               private val copyFromInputStream: Callable<InputStream>?,
                               private val delegate: SqliteOpenHelper.Factory) :
    SqliteOpenHelper.Factory {

    override fun create(configuration: SqliteOpenHelper.Configuration): SqliteOpenHelper {
            return CopyingOpenHelper(configuration.context, copyFromAssetPath, copyFromFile,
                    copyFromInputStream, configuration.callback.version,
                    delegate.create(configuration))
    }
}
