/*
 * Callable that simply runs the wrapped action each time it is invoked, under its own distinct
 * type.
 */
package app.core

class SkipAudioConfirmAction(
    private val action: () -> Unit,
) : () -> Unit {

    override fun invoke() {
        action()
    }
}
