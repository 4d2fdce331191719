/*
 * Declares two constants, with FAST_BRAIN_MIDDLE ordered before FAST_BRAIN_END.
 */
package app.core

enum class FastBrainStage {
    FAST_BRAIN_MIDDLE,

    FAST_BRAIN_END
}
