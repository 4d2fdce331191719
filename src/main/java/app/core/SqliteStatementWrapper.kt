/*
 * Adapts a compiled SQLite statement to a training session: finishing executes it, and every read
 * of wordCount or topicId runs the statement again, as an update/delete or as an insert.
 */
package app.core

import android.database.sqlite.SQLiteStatement

class SqliteStatementWrapper(private val delegate: SQLiteStatement) : SqliteProgramWrapper(delegate),
    TrainingSession {
    override fun onSessionFinished() {
        delegate.execute()
    }

    override val wordCount: Int
        get() = delegate.executeUpdateDelete()
    override val topicId: Long
        get() = delegate.executeInsert()
}
