/*
 * Upgrades the schema in steps: each callback with a version in oldVersion until newVersion stops
 * the migration just past its version and runs its listener, then the remaining migration
 * continues.
 */
package app.core

import com.squareup.sqldelight.db.SqlDriver

fun SqlDriver.Schema.migrate(
	driver: SqlDriver,
	oldVersion: Int,
	newVersion: Int,
	vararg callbacks: ListenerHolder
) {
	var lastVersion = oldVersion

	callbacks
		.filter { it.version in oldVersion..<newVersion }
		.sortedBy { it.version }
		.forEach { holder ->
			val targetVersion = holder.version + 1
			migrate(driver, lastVersion, targetVersion)
			holder.listener(driver)
			lastVersion = targetVersion
		}

	if (lastVersion < newVersion) {
		migrate(driver, lastVersion, newVersion)
	}
}
