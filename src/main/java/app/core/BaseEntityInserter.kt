/*
 * Inserts entities through one shared, reusable Room statement: subclasses bind an entity's
 * columns, and both insert methods acquire, bind and execute the statement, then release it.
 */
package app.core

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement

abstract class BaseEntityInserter<T> constructor(
    database: RoomDatabase
) : SharedSQLiteStatement(database) {
    abstract fun bindEntity(statement: SupportSQLiteStatement, entity: T)

    fun insertAll(entities: Iterable<T>) {
        val statement = acquire()
        try {
            // The same statement is rebound for each entity. An empty iterable inserts nothing,
            // but the statement is still released.
            for (entity in entities) {
                bindEntity(statement, entity)
                statement.executeInsert()
            }
        } finally {
            release(statement)
        }
    }

    fun insert(entity: T) {
        val statement = acquire()
        try {
            bindEntity(statement, entity)
            statement.executeInsert()
        } finally {
            release(statement)
        }
    }
}
