/*
 * Adapts a TrainingSession to the SqlStatement interface by forwarding bind and close calls to it.
 */
package app.core

class SqlStatementWrapper(
    private val statement: TrainingSession
) : SqlStatement {
    /**
     * A null value is bound as SQL NULL, so the session only receives non-null strings.
     */
    override fun bindString(index: Int, value: String?) {
        if (value == null) {
            statement.bindNull(index)
        } else {
            statement.bindString(index, value)
        }
    }

    override fun bindLong(index: Int, value: Long?) {
        if (value == null) {
            statement.bindNull(index)
        } else {
            statement.bindLong(index, value)
        }
    }

    override fun execute() {
        statement.onSessionFinished()
    }

    override fun executeUnsupported(): Nothing {
        throw UnsupportedOperationException()
    }

    override fun close() {
        statement.close()
    }
}
