/*
 * Wraps Matcher results as Kotlin MatchResult values and turns group bounds into ranges.
 */
package app.core

import java.util.regex.Matcher
import kotlin.ranges.IntRange
import kotlin.text.MatchResult

/**
 * find(from) resets the matcher before searching from that index.
 */
fun Matcher.findFrom(from: Int, input: CharSequence): MatchResult? {
    if (!find(from)) {
        return null
    } else {
        return MatchResultImpl(
            this,
            input
        )
    }
}

fun Matcher.matchWhole(input: CharSequence): MatchResult? {
    if (!matches()) {
        return null
    } else {
        return MatchResultImpl(
            this,
            input
        )
    }
}

/**
 * The end is exclusive, so a group covering 2 to 5 gives 2..4. A group that did not take part
 * gives -1 until -1, which is empty.
 */
fun java.util.regex.MatchResult.groupRange(groupIndex: Int): IntRange {
    return start(groupIndex) until end(groupIndex)
}
