/*
 * Maps a JavaClass to a ClassDescriptor, or null if it yields none.
 */
package app.core

interface ResultProvider {
    fun create(fields: JavaClass) : ClassDescriptor?
}
