/*
 * Supplies ThreadLocalRandomSource instead of the parent's random source when the runtime is SDK
 * 34 or newer, reading the SDK level once by reflection.
 */
package app.core

internal open class VersionAwareTypeProvider : AbstractVersionedBuilder() {

    override fun createRandom(): Random2 {
        return if (isSdkAtLeast(34)) {
            ThreadLocalRandomSource()
        } else {
            super.createRandom()
        }
    }

    private object SdkVersionHolder {
        val sdkInt: Int? = run {
            val versionInt = runCatching {
                val buildClass = Class.forName("android.os.Build\$VERSION")
                buildClass.getField("SDK_INT").get(null) as? Int
            }.getOrNull()
            versionInt?.takeIf { it > 0 }
        }
    }

    private fun isSdkAtLeast(version: Int): Boolean {
        val sdkInt = SdkVersionHolder.sdkInt
        // An SDK level that is unknown (the reflection failed or the value was not positive)
        // counts as new enough, for example on a JVM without android.os.Build.
        return sdkInt == null || sdkInt >= version
    }
}
