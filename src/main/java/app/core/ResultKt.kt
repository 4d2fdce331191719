package app.core

/**
 * Returns the Failure wrapper as Any so it can be stored as a Result value.
 */
internal fun createFailure(exception: Throwable): Any = Result.Failure(exception)

@PublishedApi
internal fun Result<*>.throwOnFailure() {
    // Rethrows the stored exception, and a success value passes silently.
    if (value is Result.Failure) {
        throw value.exception
    }
}
