/*
 * Loads a class by name through this loader without initializing it, returning null when it is not
 * found.
 */
package app.core

fun ClassLoader.findClassOrNull(fqName: String): Class<*>? {
    return try {
        Class.forName(fqName, false, this)
    } catch (e: ClassNotFoundException) {
        null
    }
}
