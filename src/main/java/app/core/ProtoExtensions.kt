/*
 * Guarded lookups: u runs only when x returns true, and v only when index is below w; otherwise
 * both return null.
 */
package app.core

internal fun <M : pf1.d<M>, T> pf1.d<M>.getExtensionOrNull(
    extension: pf1.f<M, T>
): T? {
    return if (x(extension)) u(extension) else null
}

internal fun <M : pf1.d<M>, T> pf1.d<M>.getRepeatedExtensionOrNull(
    extension: pf1.f<M, List<T>>,
    index: Int
): T? {
    return if (index < w(extension)) v(extension, index) else null
}
