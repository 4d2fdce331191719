/*
 * Stores a version as an int array, exposing the first three entries as major, minor and patch and
 * keeping any further entries as extra numbers. The comparisons, the compatibility check and
 * toString read only these derived values. Equality and hashing use the three parts plus the extra
 * numbers.
 */
package app.core

abstract class BinaryVersion constructor(vararg numbers: Int) {
    companion object
    private val versionArray: IntArray = numbers

    /**
     * A missing entry reads as -1; for example, numbers (1) give minor -1 and patch -1.
     */
    val major = versionArray.getOrElse(0) { -1 }

    val minor = versionArray.getOrElse(1) { -1 }

    val patch = versionArray.getOrElse(2) { -1 }

    protected val extraNumbers: List<Int> =
        if (versionArray.size <= 3) emptyList() else {
            require(versionArray.size <= 1024) {
                "BinaryVersion with length more than 1024 are not supported. Provided length ${versionArray.size}."
            }
            versionArray.asList().subList(3, versionArray.size).toList()
        }

    /**
     * Compares the parts in order and returns true for an equal version; for example, 1.4.0
     * against 1.3.9 returns true at the minor step.
     */
    fun isAtLeastInternal(major: Int, minor: Int, patch: Int) =
        when {
            this.major > major -> true
            this.major < major -> false
            this.minor > minor -> true
            this.minor < minor -> false
            this.patch < patch -> false
            else -> true
        }

    fun isAtLeast(version: BinaryVersion) = isAtLeastInternal(version.major, version.minor, version.patch)

    /**
     * Strict comparison, so an equal version gives false because of the patch >= check.
     */
    fun isLessThanInternal(major: Int, minor: Int, patch: Int) =
        when {
            this.major < major -> true
            this.major > major -> false
            this.minor < minor -> true
            this.minor > minor -> false
            this.patch >= patch -> false
            else -> true
        }

    /**
     * Requires the same runtime class, so two different subclasses with equal numbers are not
     * equal.
     */
    override fun equals(other: Any?) =
        other != null
                && javaClass == other.javaClass
                && major == (other as BinaryVersion).major
                && minor == other.minor
                && patch == other.patch
                && extraNumbers == other.extraNumbers

    /**
     * A 0.x version needs an exactly equal minor, so 0.2 against ours 0.3 is false; otherwise
     * majors must match and ours may have the higher minor, so 1.2 against 1.5 is true.
     */
    fun isCompatibleWith(ourVersion: BinaryVersion) =
        when (major) {
            0 -> ourVersion.major == 0 && minor == ourVersion.minor
            else -> major == ourVersion.major && minor <= ourVersion.minor
        }

    fun toArray(): IntArray = versionArray

    override fun hashCode() =
        major.let {
            it + (it * 31 + minor)
        }.let {
            it + (it * 31 + patch)
        }.let {
            it + (it * 31 + extraNumbers.hashCode())
        }

    /**
     * Output stops at the first -1, so [1, -1, 3] prints "1", and an empty array prints "unknown".
     */
    override fun toString() =
        versionArray
            .takeWhile { it != -1 }
            .ifEmpty { listOf("unknown") }
            .joinToString(".")
}
