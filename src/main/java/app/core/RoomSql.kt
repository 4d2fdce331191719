package app.core

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery

/**
 * Helpers for the DAOs written by hand (the generated ones use Room's adapters): each runs one
 * statement with its values bound as parameters.
 */
internal fun <T> RoomDatabase.selectRows(sql: String, args: List<Any?>, row: (Cursor) -> T): List<T> =
    query(SimpleSQLiteQuery(sql, args.toTypedArray())).use { cursor ->
        val rows = ArrayList<T>(cursor.count)
        while (cursor.moveToNext()) rows.add(row(cursor))
        rows
    }

/** The first column of the first row as an Int; 0 when there is no row or it is NULL. */
internal fun RoomDatabase.selectInt(sql: String, args: List<Any?> = emptyList()): Int =
    selectRows(sql, args) { if (it.isNull(0)) 0 else it.getInt(0) }.firstOrNull() ?: 0

/** Runs each (sql, args) pair in one transaction. */
internal fun RoomDatabase.writeAll(statements: List<Pair<String, List<Any?>>>) = runInTransaction {
    val db = openHelper.writableDatabase
    statements.forEach { (sql, args) -> db.execSQL(sql, args.toTypedArray()) }
}

/** "?,?,?" for n values, for an IN (...) list. */
internal fun placeholders(n: Int): String = List(n) { "?" }.joinToString(",")

internal fun Cursor.string(column: String): String? =
    getColumnIndexOrThrow(column).let { if (isNull(it)) null else getString(it) }

internal fun Cursor.long(column: String): Long = getLong(getColumnIndexOrThrow(column))
