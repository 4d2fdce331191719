/*
 * Counts the bytes written to it instead of storing them, and charges each write to whichever
 * request onResult last set. Each request's count lives in progressMap: it is created on that
 * request's first write and reused when onResult switches back to it. totalBytes sums the counts
 * of all requests.
 */
package app.core

import android.os.Handler
import java.io.OutputStream

internal class RequestProgressOutputStream(
    private val callbackHandler: Handler?
) : OutputStream(), ResultListener2 {

    private val progressMap: MutableMap<Request, RequestProgress> = HashMap()
    private var currentRequest: Request? = null
    private var currentProgress: RequestProgress? = null
    private var totalBytes = 0

    override fun onResult(request: Request?) {
        currentRequest = request
        currentProgress =
            if (request != null) progressMap[request] else null
    }

    fun getMaxProgress(): Int = totalBytes

    fun getProgressMap(): Map<Request, RequestProgress> {
        return progressMap
    }

    fun addBytes(bytes: Long) {
        // Writes that come before any request is set, or after onResult(null), are not counted
        // anywhere.
        if (currentRequest == null) {
            return
        }

        if (currentProgress == null) {
            currentProgress =
                RequestProgress(callbackHandler, currentRequest!!)
            progressMap[currentRequest!!] = currentProgress!!
        }

        currentProgress?.addBytes(bytes)
        totalBytes += bytes.toInt()
    }

    /**
     * Each write overload counts only the length it is given, and the bytes themselves are
     * dropped.
     */
    override fun write(buffer: ByteArray) {
        addBytes(buffer.size.toLong())
    }

    override fun write(buffer: ByteArray, offset: Int, length: Int) {
        addBytes(length.toLong())
    }

    override fun write(oneByte: Int) {
        addBytes(1)
    }
}
