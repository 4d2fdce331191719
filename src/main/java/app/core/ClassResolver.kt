/*
 * Resolves a classifier from a j50 id by looking up the first element of `classId.i().f()` in the
 * scope that `N(classId.h()).r()` returns, then looking up each later element in the `F0()` scope
 * of the previous result. It searches the module from `jn3.a(this)` first and falls back to the
 * receiver. The remaining functions narrow the result to e50 or ho4, or substitute a placeholder.
 */
package app.core

import kotlin.sequences.generateSequence
import app.core.e50
import app.core.fs2
import app.core.ho4
import app.core.j50
import app.core.jm2
import app.core.jn3
import app.core.rr2
import app.core.w50

internal fun jm2.findClassOrNull(classId: j50): e50? {
    return resolveClassifier(classId) as? e50
}

internal fun jm2.resolveClassifier(classId: j50): w50? {
    fun walk(module: jm2): w50? {
        val segments = classId.i().f()
        var current = module.N(classId.h()).r().e(segments.first(), rr2.FROM_DESERIALIZATION)
            ?: return null
        for (index in 1 until segments.size) {
            // A chain stops with null as soon as an intermediate result is not an e50 or a later
            // element has no e50 match.
            val scope = (current as? e50)?.F0() ?: return null
            current = scope.e(segments[index], rr2.FROM_DESERIALIZATION) as? e50 ?: return null
        }
        return current
    }

    // Look in the refined module first, then fall back to this module
    val refinedModule = jn3.a(this)
    if (refinedModule == null) {
        // With no refined module there is nothing to prefer, so only the receiver is searched.
        return walk(this)
    }
    return walk(refinedModule) ?: walk(this)
}

internal fun jm2.getClassOrNotFound(classId: j50, notFoundClasses: fs2): e50 {
    // The zero list has one entry per element of the chain that starts at classId and follows
    // `g()` until it yields null. For example, two non-null steps give [0, 0, 0].
    return findClassOrNull(classId) ?: notFoundClasses.d(
        classId,
        generateSequence(classId) { it.g() } .map {0}.toList()
    )
}

internal fun jm2.findTypeAliasOrNull(classId: j50): ho4? {
    return resolveClassifier(classId) as? ho4
}
