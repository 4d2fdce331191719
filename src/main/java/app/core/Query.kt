/*
 * Base for a database query that maps cursor rows through mapper and notifies registered listeners
 * when results change. A query adds itself to the shared queries list when it gains its first
 * listener and removes itself when it loses its last, so the list holds only queries that someone
 * is observing. Adding, removing and notifying listeners all synchronize on one lock.
 */
package app.core

import com.squareup.sqldelight.db.SqlCursor
import java.util.concurrent.CopyOnWriteArrayList

abstract class Query<out RowType : Any> (
    private val queries: MutableList<Query<*>>,
    val mapper: (SqlCursor) -> RowType
) {
    private val lock = Placeholder()
    private val listenerList = CopyOnWriteArrayList<Listener>()

    fun addListener(listener: Listener) {
        synchronized(lock) {
            // The query is added only on the empty-to-one transition, so two listeners add it
            // once; removing one keeps it listed, and removing both removes it.
            if (listenerList.isEmpty()) queries.add(this)
            listenerList.add(listener)
        }
    }

    fun executeAsOne(): RowType? {
        // use closes the cursor on every path. No row returns null, one row returns the mapped
        // value, and a second row throws IllegalStateException.
        return createCursor().use { cursor ->
            if (!cursor.next()) null else mapper(cursor).also {
                check(!cursor.next()) { "ResultSet returned more than 1 row for ${this@Query}" }
            }
        }
    }

    protected abstract fun createCursor(): SqlCursor

    internal fun notifyListeners() = synchronized(lock) {
        listenerList.forEach(Listener::queryResultsChanged)
    }

    fun removeListener(listener: Listener) {
        synchronized(lock) {
            listenerList.remove(listener)
            if (listenerList.isEmpty()) queries.remove(this)
        }
    }

    interface Listener {
        fun queryResultsChanged()
    }
}
