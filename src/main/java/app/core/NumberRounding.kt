package app.core

object NumberRounding {

    /**
     * Returns the closest [Integer] to a given [Double] value.
     *
     * @throws [IllegalArgumentException] if the value is `NaN`.
     */
    @JvmStatic
    fun roundDoubleToInt(value: Double): Int = when {
        value.isNaN() -> throw IllegalArgumentException("Cannot round NaN value.")
        // Clamps to the Int bounds, because Math.round returns a Long here and toInt would wrap.
        // For example, 3e9 gives Int.MAX_VALUE.
        value > MAX_INT_DOUBLE -> Int.MAX_VALUE
        value < MIN_INT_DOUBLE -> Int.MIN_VALUE
        else -> Math.round(value).toInt()
    }

    /**
     * Returns the closest [Integer] to a given [Float] value.
     *
     * @throws [IllegalArgumentException] if the value is `NaN`.
     */
    @JvmStatic
    fun roundFloatToInt(value: Float): Int = when {
        // Math.round(Float) already returns an Int clamped to its bounds, so no extra check is
        // needed.
        value.isNaN() -> throw IllegalArgumentException("Cannot round NaN value.")
        else -> Math.round(value)
    }

    private val MAX_INT_DOUBLE: Double = Int.MAX_VALUE.toDouble()
    private val MIN_INT_DOUBLE: Double = Int.MIN_VALUE.toDouble()
}
