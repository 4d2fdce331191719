package app.core

private val CLOSED = BracketedSymbol("CLOSED")

/**
 * Walks forward from this segment to the first one whose id is at least [id1] and that
 * does not need a successor, appending segments made by [createNewSegment] where the
 * chain ends. Returns that segment, or [CLOSED] when the chain has been closed.
 */
internal inline fun <S : Segment2<S>> S.findSegment(id1: Long, createNewSegment: (id1: Long, prev: S) -> S): Any {
    var curr: S = this
    while (true) {
        if (curr.id >= id1 && !curr.needsNext()) break
        val next = curr.nextOrIfClosed { return CLOSED }
        if (next != null) curr = next else {
            val newSegment = createNewSegment(curr.id + 1, curr)
            // A failed CAS means another thread linked a segment first; the loop then rereads next
            // instead of advancing.
            if (curr.casNext(newSegment)) {
                if (curr.needsNext()) curr.clean()
                curr = newSegment
            }
        }
    }
    return curr
}
