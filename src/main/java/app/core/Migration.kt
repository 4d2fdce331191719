/*
 * One schema step from startVersion to endVersion, which subclasses perform in migrate.
 */
package app.core

abstract class Migration(@JvmField val startVersion: Int, @JvmField val endVersion: Int) {
    abstract fun migrate(db: SupportSqliteDatabase)
}
