/*
 * Defines a closeable database contract covering statement compilation, transaction control, state
 * flags, SQL execution with and without bound arguments, and cursor queries. The SQL execution
 * methods declare SQLException. queryWithSignal also accepts an optional CancellationSignal.
 */
package app.core

import android.database.Cursor
import android.database.SQLException
import android.os.CancellationSignal
import android.util.Pair
import java.io.Closeable
import androidx.sqlite.db.SupportSQLiteQuery

interface SupportSqliteDatabase : Closeable {
    fun compileStatement(sql: String): TrainingSession

    fun beginTransaction()

    fun beginTransactionNonExclusive()

    fun endTransaction()

    fun setTransactionSuccessful()

    val inTransaction: Boolean

    val isDbLockedByCurrentThread: Boolean

    val isOpen: Boolean

    val path: String?

    @Throws(SQLException::class)
    fun execPlain(sql: String)

    @Throws(SQLException::class)
    fun execSQL(sql: String, bindArgs: Array<Any>)

    fun rawQuery(query: String): Cursor

    fun query(query: SupportSQLiteQuery): Cursor
    /**
     * A null cancellationSignal runs the query with no way to cancel it.
     */
    fun queryWithSignal(query: SupportSQLiteQuery, cancellationSignal: CancellationSignal?): Cursor

    /**
     * Nullable, so callers must handle the case where no list of attached databases is returned.
     */
    val attachedDbs: MutableList<Pair<String, String>>?
}
