/*
 * Singleton lesson state whose string form is the label Active.
 */
package app.core

internal object ActiveState : LessonState {
    override fun toString() = "Active"
}
