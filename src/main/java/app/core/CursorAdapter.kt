/*
 * Wraps an Android Cursor as a RowReader, turning SQL NULL columns into Kotlin null.
 */
package app.core

import android.database.Cursor

class CursorAdapter(private val cursor: Cursor) : RowReader {

    override fun close() = cursor.close()

    override fun getLong(columnIndex: Int) =
        if (cursor.isNull(columnIndex)) null else cursor.getLong(columnIndex)

    override fun getString(columnIndex: Int) =
        if (cursor.isNull(columnIndex)) null else cursor.getString(columnIndex)

    /**
     * Returns false once the cursor has moved past the last row.
     */
    override fun next() = cursor.moveToNext()
}
