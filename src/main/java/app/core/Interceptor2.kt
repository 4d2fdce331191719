package app.core

import java.io.IOException

/**
 * Produces a follow-up request for a received [Response], or null when there is none.
 */
fun interface Interceptor2 {
  /**
   * Callers must handle IOException; route may be null, while response never is.
   */
  @Throws(IOException::class)
  fun intercept(route: Route?, response: Response): Request?

  companion object {
    /** Never produces a follow-up request. */
    @JvmField
    val NONE: Interceptor2 = NoOpInterceptor()

    // Unlike NONE, its result depends on DefaultInterceptor.
    @JvmField
    val DEFAULT: Interceptor2 = DefaultInterceptor()

    class NoOpInterceptor : Interceptor2 {
      override fun intercept(route: Route?, response: Response): Request? = null
    }
  }

}
