package app.core

// When set, a missing Main dispatcher yields a placeholder instead of an immediate exception.
@JvmField
val ASSERTIONS_ENABLED = true

/**
 * Creates a placeholder for a missing Main dispatcher.
 * [cause], if present, is the error that prevented creating the real one.
 */
internal fun createMissingDispatcher(
    cause: Throwable? = null,
    errorHint: String? = null,
): MissingMainDispatcher =
    if (ASSERTIONS_ENABLED) {
        MissingMainDispatcher(cause, errorHint)
    } else {
        if (cause != null) throw cause else throwMissingMainDispatcherException()
    }

/**
 * Only immediate is checked, so a dispatcher whose immediate variant is the placeholder counts as
 * missing.
 */
internal fun MainDispatcherBase.isMissing(): Boolean = immediate is MissingMainDispatcher

internal fun throwMissingMainDispatcherException(): Nothing {
    throw IllegalStateException(
        "Module with the Main dispatcher is missing. " +
            "Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' " +
            "and ensure it has the same version as 'kotlinx-coroutines-core'"
    )
}

@Suppress("NOTHING_TO_INLINE")
internal inline fun MainDispatcherFactory.tryCreateDispatcher(factories: List<MainDispatcherFactory>): MainDispatcherBase =
    try {
        createDispatcher(factories)
    } catch (cause: Throwable) {
        // The placeholder keeps the cause and this factory's hint so the real error can be shown
        // when it is used.
        createMissingDispatcher(cause, hintOnError())
    }
