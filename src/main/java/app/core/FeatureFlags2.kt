/*
 * True when android.os.Build can be loaded, checked once at object initialization.
 */
package app.core

object FeatureFlags2 {
    @JvmStatic
    val hasAndroidBuild =
        runCatching { Class.forName("android.os.Build") }.fold(
            onSuccess = { _ -> true },
            onFailure = { _ -> false }
        )
}
