/*
 * ResponseBody over a given source and length; the content type string is parsed on each call and
 * gives null when absent.
 */
package app.core

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody
import okio.BufferedSource

class SourceResponseBody(
    private val contentTypeString: String?,
    private val contentLength: Long,
    private val source: BufferedSource,
) : ResponseBody() {
    override fun contentLength(): Long {
        return contentLength
    }

    override fun contentType(): MediaType? {
        return contentTypeString?.toMediaType()
    }

    override fun source(): BufferedSource {
        return source
    }
}
