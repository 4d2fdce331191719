/*
 * Builds a FrameworkSqliteOpenHelper from each Configuration passed to create, forwarding context,
 * name, callback and both recovery-related flags unchanged.
 */
package app.core

/**
 * [SqliteOpenHelper.Factory] implementation that will produce a [FrameworkSqliteOpenHelper].
 */
class SqliteOpenHelperFactory : SqliteOpenHelper.Factory {
    override fun create(configuration: SqliteOpenHelper.Configuration): SqliteOpenHelper {
        // A new helper is constructed on every call; nothing is reused.
        return FrameworkSqliteOpenHelper(
            configuration.context,
            configuration.name,
            configuration.callback,
            configuration.useNoBackupDirectory,
            configuration.allowDataLossOnRecovery
        )
    }
}
