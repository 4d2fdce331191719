package app.core

import java.io.Serializable

/**
 * A uniform pseudo-random number generator.
 * A shared default instance is available through the [Random2.Default] companion object.
 */
public abstract class Random2 {

    /**
     * Returns an Int with [bitCount] random bits in the lower bits of the number and the rest of the higher bits set to zero.
     */
    public abstract fun nextBits(bitCount: Int): Int

    /**
     * Returns a random instance of `Boolean`.
     */
    public open fun nextBoolean(): Boolean = nextBits(1) != 0

    /**
     * Returns a random instance of `Int`.
     */
    public open fun nextInt(): Int = nextBits(32)

    /**
     * Returns a random instance of `Int` that is greater than or equal to 0 and less than the specified [until] bound.
     */
    public open fun nextInt(until: Int): Int = nextInt(0, until)

    /**
     * Returns a random instance of `Int` that is greater than or equal to the specified [from] and less than the specified [until] bound.
     */
    public open fun nextInt(from: Int, until: Int): Int {
        RandomMath.checkRangeBounds(from, until)

        val n = until - from
        // n is negative when until - from overflowed; Int.MIN_VALUE still counts as a power of
        // two, since n and -n equals n.
        if (n > 0 || n == Int.MIN_VALUE) {
            // For example, n = 8 gives 8 and -8 = 8, so log2(8) = 3 random bits are enough.
            if ((n and -n) == n) { // n is a power of 2
                return from + nextBits(RandomMath.fastLog2(n))
            } else {
                while (true) {
                    // Dropping the sign bit keeps bits non-negative, so the remainder is never
                    // negative.
                    val bits = nextInt().ushr(1)
                    val value = bits % n
                    // This sum overflows to negative only when bits fall in the last, incomplete
                    // block of n, so those draws are rejected and every remainder stays equally
                    // likely.
                    if (bits - value + (n - 1) >= 0) {
                        return from + value
                    }
                }
            }
        } else {
            // The range spans more than half of all Int values here, so each full Int draw lands
            // inside with probability above one half.
            while (true) {
                val rnd = nextInt()
                if (rnd in from until until) return rnd
            }
        }
    }


    /**
     * Default generator; every call is delegated to the platform's default random instance.
     */
    public companion object Default : Random2(), Serializable {
        /**
         * Created once when the companion initialises; every override below forwards to it.
         */
        private val defaultRandom: Random2 = PlatformRandomProvider.createDefaultRandom()

        /**
         * Serialization writes the Serialized marker instead of this object.
         */
        private fun writeReplace(): Any = Serialized

        override fun nextBits(bitCount: Int): Int = defaultRandom.nextBits(bitCount)
        override fun nextInt(): Int = defaultRandom.nextInt()
        override fun nextInt(until: Int): Int = defaultRandom.nextInt(until)
        override fun nextInt(from: Int, until: Int): Int = defaultRandom.nextInt(from, until)
        override fun nextBoolean(): Boolean = defaultRandom.nextBoolean()

        // Serialized form of the companion; resolves back to the single shared instance.
        object Serialized : Serializable {
            private const val serialVersionUID = 0L

            // Reading the marker back yields the companion itself, so no second default generator
            // appears.
            private fun readResolve(): Any = Random2
        }
    }
}
