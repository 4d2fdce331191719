/*
 * Bit-flag login options, with a decoder that turns a numeric mask into the set of options whose
 * bits it contains.
 */
package app.core

import java.util.EnumSet

public enum class SmartLoginOption(public val value: Long) {
    None(0),
    Enabled(1L shl 0),
    RequireConfirm(1L shl 1);

    companion object {
        private val allOptions: EnumSet<SmartLoginOption> = EnumSet.allOf(SmartLoginOption::class.java)

        fun fromBitmask(bitmask: Long): EnumSet<SmartLoginOption> {
            val result = EnumSet.noneOf(SmartLoginOption::class.java)

            for (option in allOptions) {
                // None has value 0, so it is never added. For example, mask 3 gives {Enabled,
                // RequireConfirm}, and mask 0 gives an empty set.
                if (option.value and bitmask != 0L) {
                    result.add(option)
                }
            }

            return result
        }
    }
}
