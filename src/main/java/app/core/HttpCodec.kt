/*
 * Contract for writing an HTTP request and reading its response over one connection. A request
 * goes through headers, then body, then flush and finish; a response is read as headers, then body
 * length, then body stream.
 */
package app.core

import java.io.IOException

public interface HttpCodec {
    val connection: HttpConnection

    @Throws(IOException::class)
    fun createRequestBody(request: HttpRequest, contentLength: Long): DataSink

    @Throws(IOException::class)
    fun writeRequestHeaders(request: HttpRequest)

    @Throws(IOException::class)
    fun flushRequest()

    @Throws(IOException::class)
    fun finishRequest()

    @Throws(IOException::class)
    fun readResponseHeaders(expectContinue: Boolean): HttpResponse.Builder?

    @Throws(IOException::class)
    fun getResponseBodyLength(response: HttpResponse): Long

    @Throws(IOException::class)
    fun openResponseBody(response: HttpResponse): DataSource

    /**
     * Unlike the other members, cancel declares no IOException.
     */
    fun cancel()
}
