package app.core

/**
 * Creates a sequence that returns all elements of this iterator.
 * The sequence can be iterated only once.
 */
public fun <T> Iterator<T>.asSequence(): Sequence<T> = Sequence { this }.constrainOnce()

/**
 * Returns a wrapper that lets this sequence be iterated only once.
 * A sequence that is already wrapped is returned as is.
 */
fun <T> Sequence<T>.constrainOnce(): Sequence<T> {
    // An already wrapped sequence is returned as is, so repeated calls never add layers and give
    // back the same instance.
    return if (this is ConstrainedOnceSequence<*>) this else ConstrainedOnceSequence(this)
}

/**
 * Returns an empty sequence.
 */
public fun <T> emptySequence(): Sequence<T> = EmptySequence

/**
 * Returns a sequence of all elements from all sequences in this sequence.
 *
 * The operation is _intermediate_ and _stateless_.
 */
public fun <T> Sequence<Sequence<T>>.flatten(): Sequence<T> = flatMap { it.iterator() }

/**
 * Returns a single sequence of all elements from all iterators built by [iterator] function from every element of the original sequence.
 *
 * The operation is _intermediate_ and _stateless_.
 */
public fun <T, R> Sequence<T>.flatMap(iterator: (T) -> Iterator<R>): Sequence<R> {
    return when (this) {
        // A transforming sequence flattens its own results directly.
        is TransformingSequence<*, *> -> (this as TransformingSequence<*, T>).flatten(iterator)
        else -> FlatMapSequence(this, { it }, iterator)
    }
}

/**
 * Creates a sequence that returns the specified values.
 */
public fun <T> sequenceOf(vararg elements: T): Sequence<T> = if (elements.isEmpty()) emptySequence() else ArrayUtils.asSequence(elements)

/**
 * Returns a sequence starting with [seed] and continued by [nextFunction]; empty when [seed] is null.
 */
public fun <T : Any> generateSequence(seed: T?, nextFunction: (T) -> T?): Sequence<T> =
    when (seed) {
        // With a null seed the result is empty and nextFunction is never called.
        null -> EmptySequence
        else -> GeneratorSequence({ seed }, nextFunction)
    }

/**
 * Returns a sequence which invokes the function to calculate the next value on each iteration until the function returns `null`.
 *
 * The returned sequence is constrained to be iterated only once. See [constrainOnce] for details.
 */
public fun <T : Any> generateSequence(nextFunction: () -> T?): Sequence<T> {
    // The first value and every later one come from the same argument-less nextFunction, so a
    // second pass could not replay the first. That is why this one is constrained to a single
    // iteration.
    return GeneratorSequence(nextFunction, { _ -> nextFunction() }).constrainOnce()
}

/**
 * Returns a sequence defined by the starting value [seedFunction] and the function [nextFunction] to calculate the next value based on
 * the previous one on each iteration.
 */
public fun <T : Any> generateSequence(seedFunction: () -> T?, nextFunction: (T) -> T?): Sequence<T> =
    GeneratorSequence(seedFunction, nextFunction)
