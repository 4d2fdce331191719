/*
 * A hook receives a chain that exposes the request, connection and call, and forwards onward
 * through proceed.
 */
package app.core

import java.io.IOException

interface Interceptor {
  @Throws(IOException::class)
  fun intercept(chain: Chain): Response

  interface Chain {
    fun request(): Request

    @Throws(IOException::class)
    fun proceed(request: Request): Response

    fun connection(): TranslatableItem?

    fun call(): Call
  }
}
