package app.core

/**
 * Implementers get a segment of any type argument together with its index.
 */
interface SegmentVisitor {
    /**
     * Visits [segment] at [index].
     */
    fun visitSegment(segment: Segment2<*>, index: Int)
}
