package app.core

abstract class BaseEntityInserter<T> constructor(
    database: AppDatabase
) : SharedStatement(database) {
    abstract fun bindEntity(statement: TrainingSession, entity: T)

    /**
     * One statement serves the whole batch and is released in finally even if binding throws. An
     * empty iterable just acquires and releases.
     */
    fun insertAll(entities: Iterable<T>) {
        val statement = acquire()
        try {
            for (entity in entities) {
                bindEntity(statement, entity)
                statement.getTopicId()
            }
        } finally {
            release(statement)
        }
    }

    fun insert(entity: T) {
        val statement = acquire()
        try {
            bindEntity(statement, entity)
            statement.getTopicId()
        } finally {
            release(statement)
        }
    }
}
