/*
 * File-private object whose getter builds a new AppVersion(1, 8, 22) on every read.
 */
package app.core

private object VersionProvider {
    @JvmStatic
    val version: AppVersion
        get() {
            return AppVersion(1, 8, 22)
        }
}
