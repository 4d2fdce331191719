/*
 * Pseudo-random generator built on five words of xorshift state plus a Weyl-style counter that
 * grows by 362437 on each step. Construction requires non-zero state and throws away the first 64
 * outputs. nextBits keeps the top bits of nextInt.
 */
package app.core

import java.io.Serializable

class XorShiftRandom(private var x: Int, private var y: Int, private var z: Int, private var w: Int, private var v: Int, private  var addend: Int) : Random2(), Serializable {
    init {
        // An all-zero xorshift state would stay zero forever.
        require(x or y or z or w or v != 0) { "Initial state must have at least one non-zero element." }
        for (i in 0 until 64) nextInt()
    }

    /**
     * Either seed1 or its inverse is non-zero, so this form always passes the check; for example,
     * seed1 = 0 gives v = -1.
     */
    constructor(seed1: Int, seed2: Int) : this(seed1, seed2, 0, 0, seed1.inv(), (seed1 shl 10) xor (seed2 ushr 4))

    override fun nextBits(bitCount: Int) = RandomBits.takeUpperBits(nextInt(),bitCount)

    override fun nextInt(): Int {
        val t = x
        val s = t xor t.ushr(2)
        x = y
        y = z
        z = w
        val v0 = v
        w = v0
        v = v0 xor (v0 shl 4) xor (s xor (s shl 1))
        addend += 362437
        return v + addend
    }

    private companion object {
        private const val serialVersionUID: Long = 0
    }
}
